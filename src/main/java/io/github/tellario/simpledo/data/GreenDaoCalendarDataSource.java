/*
 * Keeps calendars and groups in a SQLite database through greenDAO. Each method wraps its work in
 * Single.create, so nothing touches the database until subscription, and the work runs on the
 * subscribing thread or on whatever scheduler the caller applies. All methods share one DaoSession
 * that getDaoSession opens lazily, and its entity cache is cleared after a raw SQL delete. Lists
 * that come back null are replaced by empty lists.
 */
package io.github.tellario.simpledo.data;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.github.tellario.simpledo.data.green.CalendarDao;
import io.github.tellario.simpledo.data.green.DaoMaster;
import io.github.tellario.simpledo.data.green.DaoSession;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoCalendarDataSource implements CalendarDataSource {
	
	/**
	 * Opens or upgrades the database file named edge_calender; no file is opened until
	 * getDaoSession first asks for it.
	 */
	private DaoMaster.DatabaseUpgradeHelper dbHelper;
	private DaoSession daoSession;

	public GreenDaoCalendarDataSource(Context context) {
		// The application context is kept, so passing an Activity does not tie the helper to that
		// Activity's lifetime.
		this.dbHelper = new DaoMaster.DatabaseUpgradeHelper(context.getApplicationContext(),
                "edge_calender", null);
	}

	@Override
	public Single<List<Group>> getGroups() {
		return Single.create(new SingleOnSubscribe<List<Group>>() {
			@Override
			public void subscribe(SingleEmitter<List<Group>> emitter) throws Exception {
				List<Group> groups = getDaoSession().getGroupDao().loadAll();
				emitter.onSuccess(groups == null ? new ArrayList<Group>() : groups);
			}
		});
	}

	@Override
	public Single<Boolean> deleteGroup(final long groupID) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // The group row is deleted first; calendars that pointed at it are then reset to
                // group -1, one update at a time.
                getDaoSession().getGroupDao().deleteByKey(groupID);

                List<Calendar> calendarList = getDaoSession().getCalendarDao().loadAll();
                if (calendarList != null && calendarList.size() > 0) {
                    for (Calendar calendar : calendarList) {
                        if (calendar.getGroupId() == groupID) {
                            calendar.setGroupId(-1L);
                            getDaoSession().update(calendar);
                        }
                    }
                }

                emitter.onSuccess(true);
            }
        });
	}

	@Override
	public Single<List<Calendar>> getPendingCalendars(final long groupID, final long startTimeFrom,
                                                   final long startTimeTo) {
		return Single.create(new SingleOnSubscribe<List<Calendar>>() {
			@Override
			public void subscribe(SingleEmitter<List<Calendar>> emitter) throws Exception {
				// status 0: pending
				QueryBuilder<Calendar> builder = getDaoSession().getCalendarDao().queryBuilder()
                        .where(CalendarDao.Properties.status.eq(0))
                        .orderAsc(CalendarDao.Properties.startTime);

				// -1 means all groups and a negative bound means no bound. The range is half-open,
				// so from 1000 and to 2000 keep a start time of 1000 but not 2000.
				if (groupID != -1) {
					builder.where(CalendarDao.Properties.groupId.eq(groupID));
				}

				if (startTimeFrom >= 0) {
					builder.where(CalendarDao.Properties.startTime.ge(startTimeFrom));
				}

				if (startTimeTo >= 0) {
					builder.where(CalendarDao.Properties.startTime.lt(startTimeTo));
				}

				List<Calendar> pendingList = builder.list();
				emitter.onSuccess(pendingList == null ? new ArrayList<Calendar>() : pendingList);
			}
		});
	}

	@Override
	public Single<List<Calendar>> getCompletedCalendars(final long groupID, final long completedTimeFrom,
                                                     final long completedTimeTo, final int limit) {
        return Single.create(new SingleOnSubscribe<List<Calendar>>() {
            @Override
            public void subscribe(SingleEmitter<List<Calendar>> emitter) throws Exception {
                // status 1: completed
                QueryBuilder<Calendar> builder = getDaoSession().getCalendarDao().queryBuilder()
                        .where(CalendarDao.Properties.status.eq(1))
                        .orderDesc(CalendarDao.Properties.updateTime);

                // Rows are sorted by newest update first, so a limit keeps the most recently
                // completed rows; updateTime serves as the completion time.
                if (groupID != -1) {
                    builder.where(CalendarDao.Properties.groupId.eq(groupID));
                }

                // Both bounds are exclusive here, unlike getPendingCalendars: with from 1000 and
                // to 2000, rows updated at exactly 1000 or 2000 are left out.
                if (completedTimeFrom >= 0) {
                    builder.where(CalendarDao.Properties.updateTime.gt(completedTimeFrom));
                }

                if (completedTimeTo >= 0) {
                    builder.where(CalendarDao.Properties.updateTime.lt(completedTimeTo));
                }

                // A negative limit returns every match.
                if (limit >= 0) {
                    builder.limit(limit);
                }

                List<Calendar> completedList = builder.list();
                emitter.onSuccess(completedList == null ? new ArrayList<Calendar>() : completedList);
            }
        });
	}

	@Override
	public Single<Boolean> updateCalendar(final Calendar calendar) {
		return Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
				// Stamped on every update; this is the column that getCompletedCalendars filters
				// and sorts on.
				calendar.setUpdateTime(System.currentTimeMillis());
				getDaoSession().getCalendarDao().update(calendar);
				emitter.onSuccess(true);
			}
		});
	}

	@Override
	public Single<Long> insertGroup(final Group group) {
		return Single.create(new SingleOnSubscribe<Long>() {
			@Override
			public void subscribe(SingleEmitter<Long> emitter) throws Exception {
				// Emits the row ID that greenDAO assigns on insert.
				emitter.onSuccess(getDaoSession().getGroupDao().insert(group));
			}
		});
	}

	@Override
    public Single<Boolean> deleteCalendars(final Iterable<Long> ids) {
		return Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
				// All keys are removed in one transaction.
				getDaoSession().getCalendarDao().deleteByKeyInTx(ids);
				emitter.onSuccess(true);
			}
		});
	}

    @Override
    public Single<List<Calendar>> getAllCalendars() {
        return Single.create(new SingleOnSubscribe<List<Calendar>>() {
            @Override
            public void subscribe(SingleEmitter<List<Calendar>> emitter) throws Exception {
                List<Calendar> calendarList = getDaoSession().getCalendarDao().loadAll();
                emitter.onSuccess(calendarList  == null ? new ArrayList<Calendar>() : calendarList );
            }
        });
    }

    public Single<Group> getGroup(final long groupID) {
        return Single.create(new SingleOnSubscribe<Group>() {
            @Override
            public void subscribe(SingleEmitter<Group> emitter) throws Exception {
                // load gives null when no row has that key, and RxJava 2 turns a null passed to
                // onSuccess into an error.
                emitter.onSuccess(getDaoSession().getGroupDao().load(groupID));
            }
        });
    }

    public Single<Long> insertCalendar(final Calendar calendar) {
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> emitter) throws Exception {
                // Stamped before insert like updateCalendar, and the emitted value is the new row
                // ID.
                calendar.setUpdateTime(System.currentTimeMillis());
                emitter.onSuccess(getDaoSession().getCalendarDao().insert(calendar));
            }
        });
    }

    public Single<Calendar> getCalendar(final long calendarID) {
        return Single.create(new SingleOnSubscribe<Calendar>() {
            @Override
            public void subscribe(SingleEmitter<Calendar> emitter) throws Exception {
                // A missing ID makes the Single fail the same way as getGroup.
                emitter.onSuccess(getDaoSession().getCalendarDao().load(calendarID));
            }
        });
    }

    public DaoSession getDaoSession() {
        // Double-checked locking: the unlocked check skips the lock once a session exists, and the
        // inner check keeps a thread that waited on the lock from building a second session.
        if (daoSession == null) {
            synchronized (GreenDaoCalendarDataSource.class) {
                if (daoSession == null) {
                    // Getting the writable database creates or upgrades the file on first use.
                    DaoMaster daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
                    daoSession = daoMaster.createSession();
                }
            }
        }
        return daoSession;
    }

	public Single<Boolean> deleteCalendar(final long calendarID) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                getDaoSession().getCalendarDao().deleteByKey(calendarID);
                emitter.onSuccess(true);
            }
        });
	}

    public void clearSession() {
        // Drops cached entities so later loads read the table again; deleteCalendarsBefore calls
        // this only after getDaoSession has created the session.
        daoSession.clear();
    }

    public Single<Boolean> deleteCalendarsBefore(final long time) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                CalendarDao dao = getDaoSession().getCalendarDao();
                // The table and column names come from the generated DAO, so they follow any
                // rename in the entity.
                String tableName = dao.getTablename();
                String columnName = CalendarDao.Properties.startTime.columnName;
                // Removes rows whose start time is strictly below time; the raw statement bypasses
                // the session cache, hence the clearSession call right after.
                dao.getDatabase().execSQL("DELETE FROM " + tableName + " WHERE " + columnName + " < " + time);
                clearSession();
                emitter.onSuccess(true);
            }
        });
    }
}
