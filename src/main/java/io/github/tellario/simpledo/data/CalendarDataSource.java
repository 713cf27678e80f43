/*
 * Asynchronous storage contract for calendars and groups: each call returns an RxJava Single that
 * emits one result or an error, and the implementation decides how the work is done.
 */
package io.github.tellario.simpledo.data;

import io.reactivex.Single;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;

import java.util.List;

public interface CalendarDataSource {

    Single<List<Group>> getGroups();

    Single<Boolean> deleteGroup(long groupID);

    Single<List<Calendar>> getPendingCalendars(long groupID, long startTimeFrom, long startTimeTo);

    Single<List<Calendar>> getCompletedCalendars(long groupID, long completedTimeFrom, long completedTimeTo, int limit);

    Single<Boolean> updateCalendar(Calendar calendar);

    Single<Long> insertGroup(Group group);

    Single<Boolean> deleteCalendars(Iterable<Long> ids);

    Single<List<Calendar>> getAllCalendars();
}
