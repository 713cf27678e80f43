/*
 * Checks RelativeDateFormat.formatRelativeDate against local times built with CalendarTime.
 * Yesterday, today and tomorrow get a word label plus HH:mm. Other dates in the current year show
 * as MM-dd HH:mm, and dates in other years also lead with the year.
 */
package io.github.tellario.simpledo.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RelativeDateFormatTest {

    final Context context = RuntimeEnvironment.getApplication();

    /** The local time at hour:minute, days from today. */
    static long at(int days, int hour, int minute) {
        CalendarTime t = new CalendarTime();
        t.day += days;
        t.hour = hour;
        t.minute = minute;
        return t.toMillis();
    }

    @Test
    public void formatsByDayDifference() {
        assertEquals("Yesterday 23:59", RelativeDateFormat.formatRelativeDate(context, at(-1, 23, 59)));
        // 00:00 and 23:59 today are the two edges of the "Today" range, and the lines around them
        // test just outside it.
        assertEquals("Today 00:00", RelativeDateFormat.formatRelativeDate(context, at(0, 0, 0)));
        assertEquals("Today 23:59", RelativeDateFormat.formatRelativeDate(context, at(0, 23, 59)));
        assertEquals("Tomorrow 08:05", RelativeDateFormat.formatRelativeDate(context, at(1, 8, 5)));

        CalendarTime t = new CalendarTime();
        // Choosing month 10 in the first half of the year and month 1 in the second puts the date
        // at least five months away, never yesterday, today or tomorrow.
        t.month = t.month < 6 ? 10 : 1;
        t.day = 3;
        t.hour = 7;
        t.minute = 9;
        // The expected text shows month + 1, so for month 10 it reads "11-03 07:09".
        assertEquals(String.format("%02d-03 07:09", t.month + 1),
                RelativeDateFormat.formatRelativeDate(context, t.toMillis()));
        // The same date one year back must also print its year, for example "YYYY-11-03 07:09".
        t.year -= 1;
        assertEquals(String.format("%d-%02d-03 07:09", t.year, t.month + 1),
                RelativeDateFormat.formatRelativeDate(context, t.toMillis()));
    }
}
