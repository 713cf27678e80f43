/*
 * Maps Group entities to rows of the three-column GROUP table and back through the same
 * AbstractDao hooks as CalendarDao: bindValues fills statements, readKey and readEntity read
 * cursor rows, and updateKeyAfterInsert returns the new row id to the entity. Properties ordinal n
 * is column n in createTable, cursor offset + n and bind index n + 1. Unlike CalendarDao it keeps
 * no session and adds nothing to attachEntity, since Group has no relation to resolve;
 * Calendar.getGroup reaches this DAO through the session and loads by id.
 */
package io.github.tellario.simpledo.data.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import io.github.tellario.simpledo.data.model.Group;

/**
 * DAO for table "GROUP". GROUP is an SQL keyword, so the table and column names are always
 * quoted in the SQL below, as greenDAO 3.2.2 generates it.
 */
public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names. The field names start with a
     * lower-case letter, like those of {@link CalendarDao.Properties}.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order of createTable, the offsets in readEntity
         * and, plus one, the bind indexes.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property color = new Property(2, int.class, "color", false, "COLOR");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; no field keeps it here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name is quoted because GROUP is a keyword; NAME alone may be NULL, and COLOR
        // is NOT NULL, so a group whose color was never set stores 0.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COLOR\" INTEGER NOT NULL );"); // 2: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets the upgrade path drop a table that is not there without failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing makes a null id or name, which is skipped below, bind as SQL NULL instead of an
        // earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key unbound, so an insert takes the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Color has ordinal 2 and so binds at index 3.
        stmt.bindLong(3, entity.getColor());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Reads id, name and color from offset, offset + 1 and offset + 2; color needs no null
        // check since its column is NOT NULL.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // color
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Refills an existing Group in place with the same offsets as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // After an insert the entity carries its new row id, as the test's insertGroup call relies
        // on when it uses that id as a to-do's groupId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
