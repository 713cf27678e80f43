/*
 * Schedules and cancels a one-shot wake-up alarm for each calendar entry through AlarmManager.
 * Each alarm fires as a broadcast with a fixed action that carries the entry id. setAlarm and
 * cancelAlarm both build their PendingIntent through createPendingIntent, so cancelling an id
 * removes the alarm that was set for it.
 */
package io.github.tellario.simpledo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmUtil {
    public static void cancelAlarm(Context context, long calendarId) {
        Log.i(AlarmUtil.class.getSimpleName(),"cancel alarm:"+calendarId);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createPendingIntent(context,calendarId));
    }

    public static void setAlarm(Context context, long calendarId, long alarmTime) {
        // A time that is not in the future sets nothing, so a past entry gets no alarm that would
        // fire at once.
        if (alarmTime>System.currentTimeMillis()){
            Log.i(AlarmUtil.class.getSimpleName(),"set alarm:"+calendarId);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            am.set(AlarmManager.RTC_WAKEUP,alarmTime,createPendingIntent(context,calendarId));
        }
    }

    public static PendingIntent createPendingIntent(Context context, long calendarId) {
        Intent intent = new Intent();
        intent.setAction("io.github.tellario.simpledo.appwidget.ACTION_NOTIFICATION");
        intent.putExtra("calendarID",calendarId);
        // PendingIntents match on the action and the request code, not on extras, so one id always
        // maps to one PendingIntent. FLAG_UPDATE_CURRENT refreshes its extra, and setting an alarm
        // with an equal PendingIntent replaces the earlier alarm.
        return PendingIntent.getBroadcast(context.getApplicationContext(), (int) calendarId,
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
