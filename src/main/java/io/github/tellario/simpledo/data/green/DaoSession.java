package io.github.tellario.simpledo.data.green;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;

/**
 * {@inheritDoc}
 * <p>
 * Written in the form greenDAO 3.2.2 generates.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig calendarDaoConfig;
    private final DaoConfig groupDaoConfig;

    private final CalendarDao calendarDao;
    private final GroupDao groupDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        calendarDaoConfig = daoConfigMap.get(CalendarDao.class).clone();
        calendarDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        calendarDao = new CalendarDao(calendarDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);

        registerDao(Calendar.class, calendarDao);
        registerDao(Group.class, groupDao);
    }

    /**
     * Drops every entity cached in this session's identity scopes, so the next load reads the
     * database again. Needed after raw SQL that bypasses the DAOs.
     */
    public void clear() {
        calendarDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
    }

    public CalendarDao getCalendarDao() {
        return calendarDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

}
