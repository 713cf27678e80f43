/*
 * Holds a local date and time to the minute as public mutable fields. It converts to and from
 * epoch millis with a Calendar in the default zone and formats itself as a date or time string.
 * Seconds and milliseconds are dropped on the way in and zeroed on the way out.
 */
package io.github.tellario.simpledo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarTime {
    public int minute;
    public int hour;
    public int day;
    public int month;
    public int year;

    public CalendarTime() {
        this(System.currentTimeMillis());
    }

    public CalendarTime(long millis) {
        setMillis(millis);
    }

    public long toMillis(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND,0);
        // Calendar.getInstance() starts with the current milliseconds, which is why they are
        // cleared first. Month is 0-based, and out-of-range fields roll over leniently, so day 32
        // of month 0 becomes day 1 of month 1.
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    public void setMillis(long millis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH gives 0 for January, and toMillis expects the same base.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public String formatDate(){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(toMillis()));
    }

    public String formatTime(){
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(toMillis()));
    }
}
