package io.github.tellario.simpledo;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.support.v4.app.NotificationCompat;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import io.github.tellario.simpledo.appwidget.provider.DesktopWidgetProvider;
import io.github.tellario.simpledo.appwidget.provider.EdgeWidgetProvider;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.PreferenceUtil;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import java.util.List;

/**
 * Holds the one data source of the app, and joins the data to the widgets and the alarm
 * notifications.
 */
public class CalendarApplication extends Application {

    private static CalendarApplication instance;

    private GreenDaoCalendarDataSource repository;

    public static CalendarApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        repository = new GreenDaoCalendarDataSource(this);
    }

    public GreenDaoCalendarDataSource getRepository() {
        return repository;
    }

    /**
     * Calendars were added, changed or deleted: the widget and edge panel lists load them again.
     */
    public void notifyDataChanged() {
        notifyAppWidgetDataChanged();
    }

    public void notifyAppWidgetDataChanged() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] ids = manager.getAppWidgetIds(new ComponentName(this, DesktopWidgetProvider.class));
        manager.notifyAppWidgetViewDataChanged(ids, R.id.lv_remote_calendar);
        SlookCocktailManager cocktailManager = SlookCocktailManager.getInstance(this);
        for (int id : cocktailManager.getCocktailIds(new ComponentName(this, EdgeWidgetProvider.class))) {
            cocktailManager.notifyCocktailViewDataChanged(id, R.id.lv_remote_calendar);
        }
    }

    /**
     * Marks the calendar done (status 1) from a widget row and cancels its alarm.
     */
    public void completeCalendar(long calendarId) {
        Calendar calendar = repository.getDaoSession().getCalendarDao().load(calendarId);
        // A to-do deleted meanwhile (a batch delete leaves its alarm set) is skipped.
        if (calendar == null) return;
        calendar.setStatus(1);
        calendar.setCompletedTime(System.currentTimeMillis());
        repository.updateCalendar(calendar).blockingGet();
        AlarmUtil.cancelAlarm(this, calendarId);
        notifyDataChanged();
    }

    /**
     * Posts the alarm notification of a calendar, ringing and vibrating as the settings say. It
     * opens the calendar in the editor.
     */
    public void notifyCalendar(long calendarId) {
        Calendar calendar = repository.getDaoSession().getCalendarDao().load(calendarId);
        // A to-do deleted meanwhile (a batch delete leaves its alarm set) is skipped.
        if (calendar == null) return;
        boolean ring = (boolean) PreferenceUtil.getPreference(this, "notificationRing", true);
        boolean vibrate = (boolean) PreferenceUtil.getPreference(this, "notificationVibrate", true);

        PendingIntent intent = PendingIntent.getActivity(this, (int) calendarId,
                EditActivity.createIntent(this, calendarId), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(calendar.getTitle())
                .setContentText(calendar.getContent())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults((ring ? NotificationCompat.DEFAULT_SOUND : 0)
                        | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0));
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify((int) calendarId, builder.build());
    }

    /**
     * The widget rows: pending calendars of the group chosen in the settings (-1 for all) that
     * start before the end of the settings' time span, counted in days from today.
     */
    public List<Calendar> getWidgetCalendars() {
        long groupId = (long) PreferenceUtil.getPreference(this, "group", -1L);
        int days = (int) PreferenceUtil.getPreference(this, "timeQuantum", 3);
        long end = RelativeDateFormat.startOfToday() + days * 24 * 60 * 60 * 1000L;
        return repository.getPendingCalendars(groupId, -1, end).blockingGet();
    }
}
