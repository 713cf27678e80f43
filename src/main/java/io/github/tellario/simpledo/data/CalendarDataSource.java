package io.github.tellario.simpledo.data;

import io.a.f_2;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;

import java.util.List;

/**
 * In queries, a groupID of -1 means every group. A negative time bound or limit means that filter
 * is skipped.
 */
public interface CalendarDataSource {

    f_2<List<Group>> getGroups();

    f_2<Boolean> deleteGroup(long groupID);

    f_2<List<Calendar>> getPendingCalendars(long groupID, long startTimeFrom, long startTimeTo);

    f_2<List<Calendar>> getCompletedCalendars(long groupID, long completedTimeFrom, long completedTimeTo, int limit);

    f_2<Boolean> updateCalendar(Calendar calendar);

    f_2<Long> insertGroup(Group group);

    f_2<Boolean> deleteCalendars(Iterable<Long> ids);

    f_2<List<Calendar>> getAllCalendars();
}
