/*
 * Turns a timestamp into a label relative to today. Yesterday, today and tomorrow get their own
 * format with HH:mm; any other day uses a month format within the current year and a full date
 * format otherwise. The patterns come from string resources. startOfToday returns today's local
 * midnight in millis.
 */
package io.github.tellario.simpledo.util;

import android.content.Context;

import io.github.tellario.simpledo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RelativeDateFormat {

    /**
     * Formats the time part of the three relative labels in the default locale.
     */
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static final long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static String formatRelativeDate(Context context, long time) {
        CalendarTime today = new CalendarTime();
        today.hour = 0;
        today.minute = 0;
        // CalendarTime already zeroes seconds and milliseconds, so with hour and minute set to 0
        // this is today's local midnight.
        long todayMillis = today.toMillis();
        CalendarTime day = new CalendarTime(time);
        day.hour = 0;
        day.minute = 0;
        // Rounded to whole days: a daylight-saving switch between the two midnights makes the gap
        // 23 or 25 hours.
        long millis = Math.round((day.toMillis() - todayMillis) / 86400000d) * 86400000L;
        String timeFormatted = null;

        // For example, 23:00 on the previous day gives midnights one day apart, so millis is
        // -86400000 and the label is the yesterday format with 23:00.
        if (millis == -86400000L) {
            timeFormatted = context.getString(R.string.yesterday_format,
                    timeFormat.format(new Date(time)));
        } else if (millis == 0L) {
            timeFormatted = context.getString(R.string.today_format,
                    timeFormat.format(new Date(time)));
        } else if (millis == 86400000L) {
            timeFormatted = context.getString(R.string.tomorrow_format,
                    timeFormat.format(new Date(time)));
        } else if (today.year == day.year) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.month_format),
                    Locale.getDefault());
            timeFormatted = dateFormat.format(new Date(time));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_format),
                    Locale.getDefault());
            timeFormatted = dateFormat.format(new Date(time));
        }
        return timeFormatted;
    }
}
