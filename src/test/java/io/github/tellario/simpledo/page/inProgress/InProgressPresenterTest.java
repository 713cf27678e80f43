/*
 * Loads to-dos through InProgressPresenter into a stub view to fix where its section bounds fall.
 * The bounds are offsets from the start of today, each upper bound exclusive: Today is [0, DAY),
 * This week is [DAY, 7·DAY), Later is 7·DAY on, and Overdue is anything before 0. Rows inside a
 * section keep ascending start order. The view only records the last sections shown. sections()
 * waits on that field, so a test resets it to null before each new load.
 */
package io.github.tellario.simpledo.page.inProgress;

import android.content.Context;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.adapter.InProgressAdapter.GroupSection;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InProgressPresenterTest {

    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
     */
    static final long DAY = 24 * 3600_000L;
    final CalendarApplication app = CalendarApplication.getInstance();
    final GreenDaoCalendarDataSource repo = app.getRepository();
    /**
     * Set by showCalendars once a load arrives; null means no load has arrived yet.
     */
    List<GroupSection> shown;

    final InProgressPresenter.InProgressView view = new InProgressPresenter.InProgressView() {
        public void showCalendars(List<GroupSection> groups) { shown = groups; }
        public void hideRefreshing() { }
        public void showQuickMessage(int resId) { }
        public void showLongMessage(int resId) { }
        // Section titles come from real string resources, so the assertions can compare "Today"
        // and the other titles.
        public String getStringRes(int resId) { return app.getString(resId); }
        public int getColorRes(int resId) { return 0; }
        public Context getContext() { return app; }
    };

    void todo(String title, long start, long groupId) {
        // Goes through the repository and waits for the insert to finish, so the rows exist before
        // the presenter loads.
        repo.insertCalendar(new Calendar(null, title, "", 0, start, -1, -1, -1, groupId, 0)).blockingGet();
    }

    /** Section titles, each followed by its to-dos' titles, once the load has arrived. */
    List<String> sections() {
        // Drains up to 25 times, about 200 ms of sleeps each, until a load arrives; if none does,
        // the loop below fails on null.
        for (int i = 0; shown == null && i < 25; i++) Wait.idle();
        List<String> out = new ArrayList<>();
        for (GroupSection s : shown) {
            out.add(s.title);
            for (Calendar c : s.children) out.add(c.getTitle());
        }
        return out;
    }

    @Test
    public void sectionBoundsAreOffsetsFromStartOfTodayUpperExclusive() {
        long today = RelativeDateFormat.startOfToday();
        long g = repo.insertGroup(new Group(null, "g", 0)).blockingGet();
        // Rows are inserted out of order so that the expected lists prove the presenter sorts
        // them.
        todo("day 7 midnight", today + 7 * DAY, -1);
        // One millisecond past the day-7 midnight, so it sorts just after it in Later.
        todo("later", today + 7 * DAY + 1, g);
        todo("midnight", today, -1);
        todo("tomorrow midnight", today + DAY, -1);
        todo("today end", today + DAY - 1, -1);
        todo("week end", today + 7 * DAY - 1, -1);
        todo("before", today - 1, g);
        // Group -1 loads to-dos of every group.
        InProgressPresenter presenter = new InProgressPresenter(-1, view, repo);
        presenter.loadCalendars();
        // Each boundary falls into its upper section: today's midnight is in Today, tomorrow's in
        // This week, and day 7's in Later. Empty sections are not shown.
        assertEquals(List.of("Overdue", "before", "Today", "midnight", "today end",
                "This week", "tomorrow midnight", "week end", "Later", "day 7 midnight", "later"), sections());

        // Reset so that sections() waits for the reload instead of returning the earlier result.
        shown = null;
        presenter.setGroupId(g);
        // Filtering by group g keeps only g's two to-dos, and the sections left empty disappear.
        assertEquals(List.of("Overdue", "before", "Later", "later"), sections());
    }
}
