/*
 * Maps Calendar entities to rows of the CALENDAR table and back for greenDAO's AbstractDao, which
 * calls bindValues to fill insert and update statements, readKey and readEntity to turn cursor
 * rows into keys and entities, and updateKeyAfterInsert to hand a new row id back to the entity.
 * The ten columns keep one order everywhere: Properties ordinal n is column n in createTable, is
 * read at cursor offset + n, and is bound at statement index n + 1. When built with a session, the
 * DAO gives each entity it attaches that session, which Calendar.getGroup needs to load the
 * matching Group through GroupDao.
 */
package io.github.tellario.simpledo.data.green;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import io.github.tellario.simpledo.data.model.Calendar;

/**
 * DAO for table "CALENDAR", written in the form greenDAO 3.2.2 generates. Entities it loads or
 * inserts are attached to the session, so {@link Calendar#getGroup()} can resolve their group.
 */
public class CalendarDao extends AbstractDao<Calendar, Long> {

    public static final String TABLENAME = "CALENDAR";

    /**
     * Properties of entity Calendar.<br/>
     * Can be used for QueryBuilder and for referencing column names. The field names start with a
     * lower-case letter, as the queries in GreenDaoCalendarDataSource spell them.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 must stay in the column order of createTable, because readEntity reads
         * by offset + ordinal and bindValues binds at ordinal + 1; id alone is the primary key and
         * maps to the column "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property startTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property completedTime = new Property(6, long.class, "completedTime", false, "COMPLETED_TIME");
        public final static Property alarmTime = new Property(7, long.class, "alarmTime", false, "ALARM_TIME");
        public final static Property groupId = new Property(8, long.class, "groupId", false, "GROUP_ID");
        public final static Property updateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session, and Calendar.getGroup throws DaoException for them.
     */
    private DaoSession daoSession;


    public CalendarDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession builds its CalendarDao with this constructor, so entities it loads can resolve
     * their group.
     */
    public CalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster.OpenHelper.onCreate passes, creating the table on a
        // database that already has it fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, TITLE and CONTENT may hold NULL; the other columns are NOT NULL and back
        // primitive fields, so an entity whose times were never set stores 0 there.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"COMPLETED_TIME\" INTEGER NOT NULL ," + // 6: completedTime
                "\"ALARM_TIME\" INTEGER NOT NULL ," + // 7: alarmTime
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: groupId
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DatabaseUpgradeHelper passes ifExists true, so an upgrade does not fail when the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Calendar entity) {
        // Clearing first makes a null id, title or content, which is skipped below, bind as SQL
        // NULL rather than keep a value from an earlier bind of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so on insert the AUTOINCREMENT key gives the row its
        // next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Bind indexes are one-based: status has ordinal 3 and binds at index 4, updateTime has
        // ordinal 9 and binds at index 10.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getCompletedTime());
        stmt.bindLong(8, entity.getAlarmTime());
        stmt.bindLong(9, entity.getGroupId());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    /**
     * Binds the same values to a platform SQLiteStatement; a column change has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Calendar entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getCompletedTime());
        stmt.bindLong(8, entity.getAlarmTime());
        stmt.bindLong(9, entity.getGroupId());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void attachEntity(Calendar entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, so a later getGroup can reach GroupDao.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that begins at offset, null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Calendar readEntity(Cursor cursor, int offset) {
        // Reads the columns in ordinal order starting at offset, for example title at offset + 1;
        // only the nullable id, title and content are checked with isNull.
        Calendar entity = new Calendar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // status
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.getLong(offset + 6), // completedTime
            cursor.getLong(offset + 7), // alarmTime
            cursor.getLong(offset + 8), // groupId
            cursor.getLong(offset + 9) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Calendar entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same offsets and
        // null checks as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setCompletedTime(cursor.getLong(offset + 6));
        entity.setAlarmTime(cursor.getLong(offset + 7));
        entity.setGroupId(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Calendar entity, long rowId) {
        // Stores the row id SQLite assigned, so after an insert getId is non-null and hasKey
        // returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Calendar entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Calendar entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
