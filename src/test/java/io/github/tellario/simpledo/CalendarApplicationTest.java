/*
 * Checks in Robolectric which to-dos CalendarApplication.getWidgetCalendars returns: it inserts
 * to-dos placed in hours from the start of today, with mixed status and groups, then changes the
 * "group" and "timeQuantum" preferences and compares the titles returned, in order.
 */
package io.github.tellario.simpledo;

import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static io.github.tellario.simpledo.util.RelativeDateFormat.startOfToday;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarApplicationTest {

    public static final long HOUR = 3600000L;

    /** Saves a to-do in the app's database, as the editor does. */
    public static long add(String title, int status, long start, long alarm, long groupId) {
        // The end and completed times are -1 and the update time 0; the return value is what
        // insertCalendar emits.
        return CalendarApplication.getInstance().getRepository().insertCalendar(new Calendar(null,
                title, title + " notes", status, start, -1, -1, alarm, groupId, 0)).blockingGet();
    }

    private static List<String> widgetTitles() {
        List<String> titles = new ArrayList<>();
        for (Calendar c : CalendarApplication.getInstance().getWidgetCalendars()) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    @Test
    public void widgetListKeepsPendingToDosOfTheGroupWithinTheTimeSpan() {
        CalendarApplication app = CalendarApplication.getInstance();
        // The id returned here is the groupId given to the work to-dos below.
        long work = app.getRepository().insertGroup(new Group(null, "work", 0)).blockingGet();
        // Times counted from the start of today keep the outcome the same whatever the hour of the
        // run.
        long today = startOfToday();
        add("overdue", 0, today - 20 * HOUR, -1, work);
        add("today", 0, today + 10 * HOUR, -1, -1);
        add("done", 1, today + 11 * HOUR, -1, work);
        add("in two days", 0, today + 58 * HOUR, -1, work);
        add("in five days", 0, today + 130 * HOUR, -1, work);

        // defaults: all groups, three days from today
        assertEquals("[overdue, today, in two days]", widgetTitles().toString());
        // Stored as a long, since getWidgetCalendars casts this preference to long; the reset to
        // all groups below passes -1L for the same reason.
        PreferenceUtil.putPreference(app, "group", work);
        // Seven days make the end today + 168 hours, so "in five days" at 130 hours now shows,
        // while "today" drops as it has no group.
        PreferenceUtil.putPreference(app, "timeQuantum", 7);
        assertEquals("[overdue, in two days, in five days]", widgetTitles().toString());
        // One day makes the end today + 24 hours, so "in two days" at 58 hours drops out.
        PreferenceUtil.putPreference(app, "timeQuantum", 1);
        assertEquals("[overdue]", widgetTitles().toString());
        PreferenceUtil.putPreference(app, "group", -1L);
        assertEquals("[overdue, today]", widgetTitles().toString());
    }
}
