/*
 * Handles broadcasts fired from widget list rows by their action string: detail opens the editor
 * for the calendar, while completed and notification pass its ID to the application singleton. Any
 * other action is ignored.
 */
package io.github.tellario.simpledo.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.page.edit.EditActivity;

public class AppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("io.github.tellario.simpledo.appwidget.ACTION_DETAIL".equals(intent.getAction())) {
            // Every branch reads calendarID the same way and passes -1 on when the extra is
            // absent.
            long calendarID = intent.getLongExtra("calendarID", -1);
            Intent intentEdit = EditActivity.createIntent(context, calendarID);
            // Needed because a receiver's context is not an Activity.
            intentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intentEdit);
        } else if ("io.github.tellario.simpledo.appwidget.ACTION_COMPLETED".equals(intent.getAction())) {
            long calendarID = intent.getLongExtra("calendarID", -1);

            CalendarApplication.getInstance().completeCalendar(calendarID);
        } else if ("io.github.tellario.simpledo.appwidget.ACTION_NOTIFICATION".equals(intent.getAction())) {
            long calendarID = intent.getLongExtra("calendarID", -1);

            CalendarApplication.getInstance().notifyCalendar(calendarID);
        }
    }
}
