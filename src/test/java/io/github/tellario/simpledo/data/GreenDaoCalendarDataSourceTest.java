/*
 * Runs the GreenDAO data source's pending and completed queries against hand-inserted rows to pin
 * down their filters, order, bounds and limit. It also shows that deleting a group keeps that
 * group's to-dos and sets their group id to -1.
 */
package io.github.tellario.simpledo.data;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoCalendarDataSourceTest {

    final GreenDaoCalendarDataSource repo = CalendarApplication.getInstance().getRepository();

    /** Stored as given, updateTime included. */
    void todo(String title, int status, long start, long updateTime, long groupId) {
        // Inserts through the DAO, not the repository, so status, start time and update time are
        // stored exactly as given.
        repo.getDaoSession().getCalendarDao()
                .insert(new Calendar(null, title, "", status, start, -1, -1, -1, groupId, updateTime));
    }

    static List<String> titles(List<Calendar> calendars) {
        List<String> titles = new ArrayList<>();
        for (Calendar c : calendars) titles.add(c.getTitle());
        return titles;
    }

    @Test
    public void pendingIsHalfOpenOnStartTimeAndFiltersGroupAndStatus() {
        todo("c", 0, 200, 1, 5);
        todo("a", 0, 100, 1, 5);
        todo("b", 0, 199, 1, 7);
        todo("early", 0, 99, 1, 5);
        todo("done", 1, 150, 1, 5);
        // Group -1 matches any group. Start 100 is in and 200 is out, so the window is [100, 200):
        // "a" at 100 and "b" at 199 stay, "early" at 99 and "c" at 200 drop out, and "done" drops
        // out by status. Rows come back in ascending start time, not insertion order.
        assertEquals(List.of("a", "b"), titles(repo.getPendingCalendars(-1, 100, 200).blockingGet()));
        // Group 5 drops "b", which belongs to group 7.
        assertEquals(List.of("a"), titles(repo.getPendingCalendars(5, 100, 200).blockingGet()));
        // Bounds of -1 mean no bound, so all four pending rows return in start order 99, 100, 199,
        // 200.
        assertEquals(List.of("early", "a", "b", "c"), titles(repo.getPendingCalendars(-1, -1, -1).blockingGet()));
    }

    @Test
    public void completedIsExclusiveOnUpdateTimeNewestFirstWithLimit() {
        todo("100", 1, 0, 100, 5);
        todo("101", 1, 0, 101, 5);
        todo("199", 1, 0, 199, 7);
        todo("200", 1, 0, 200, 5);
        todo("pending", 0, 0, 150, 5);
        // Update times are exclusive at both ends, so 100 and 200 drop out, leaving 199 and 101
        // newest first; the pending row never counts.
        assertEquals(List.of("199", "101"), titles(repo.getCompletedCalendars(-1, 100, 200, -1).blockingGet()));
        assertEquals(List.of("101"), titles(repo.getCompletedCalendars(5, 100, 200, -1).blockingGet()));
        // With no bounds, a limit of 2 keeps the two newest, 200 and 199.
        assertEquals(List.of("200", "199"), titles(repo.getCompletedCalendars(-1, -1, -1, 2).blockingGet()));
        assertEquals(List.of("200", "199", "101", "100"),
                titles(repo.getCompletedCalendars(-1, -1, -1, -1).blockingGet()));
    }

    @Test
    public void deleteGroupKeepsItsTodosWithNoGroup() {
        long work = repo.insertGroup(new Group(null, "Work", 0)).blockingGet();
        long home = repo.insertGroup(new Group(null, "Home", 0)).blockingGet();
        todo("report", 0, 1, 1, work);
        todo("dishes", 1, 1, 1, home);
        // A data source whose session no other call has opened yet.
        GreenDaoCalendarDataSource fresh = new GreenDaoCalendarDataSource(RuntimeEnvironment.getApplication());
        assertEquals(true, fresh.deleteGroup(work).blockingGet());
        // The test clears repo's session so that repo reads the rows again and does not return
        // objects it held before the other source deleted the group.
        repo.clearSession();
        assertEquals(1, repo.getGroups().blockingGet().size());
        // Both to-dos survive, in insertion order.
        assertEquals(List.of("report", "dishes"), titles(repo.getAllCalendars().blockingGet()));
        // The to-do of the deleted group now has no group, while the to-do of the other group
        // keeps it.
        assertEquals(-1, repo.getAllCalendars().blockingGet().get(0).getGroupId());
        assertEquals(home, repo.getAllCalendars().blockingGet().get(1).getGroupId());
    }
}
