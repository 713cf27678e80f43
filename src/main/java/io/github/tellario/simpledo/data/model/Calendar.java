package io.github.tellario.simpledo.data.model;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

import io.github.tellario.simpledo.data.green.DaoSession;
import io.github.tellario.simpledo.data.green.GroupDao;

/**
 * One to-do item, stored in the table "CALENDAR".
 * <p>
 * status is 0 while pending and 1 once completed. The times are milliseconds since the epoch.
 * groupId is -1 when the item belongs to no group; {@link #getGroup()} then returns null.
 * The members below are written in the form greenDAO 3.2.2 generates for an entity with a
 * {@code @ToOne(joinProperty = "groupId")} relation.
 */
@Entity
public class Calendar {

    @Id(autoincrement = true)
    private Long id;

    private String title;

    private String content;

    private int status;

    private long startTime;

    private long endTime;

    private long completedTime;

    private long alarmTime;

    private long groupId;

    private long updateTime;

    @ToOne(joinProperty = "groupId")
    private Group group;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    @Generated
    private transient Long group__resolvedKey;

    @Generated
    public Calendar(Long id, String title, String content, int status, long startTime,
            long endTime, long completedTime, long alarmTime, long groupId, long updateTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.completedTime = completedTime;
        this.alarmTime = alarmTime;
        this.groupId = groupId;
        this.updateTime = updateTime;
    }

    @Generated
    public Calendar() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCompletedTime() {
        return this.completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public long getAlarmTime() {
        return this.alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Group getGroup() {
        long __key = this.groupId;
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDao targetDao = daoSession.getGroupDao();
            Group groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
                group__resolvedKey = __key;
            }
        }
        return group;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
