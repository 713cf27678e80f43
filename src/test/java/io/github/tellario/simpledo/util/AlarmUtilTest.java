/*
 * Drives the alarm path through the real editor: saving a to-do with an alarm schedules it in the
 * AlarmManager, and firing that alarm posts a notification with the to-do's title and content,
 * sound and vibration, and an intent that opens the to-do. The second test calls the edit
 * presenter directly to check when saving keeps, cancels or skips the alarm. Both read scheduled
 * alarms through Robolectric's shadow of the AlarmManager.
 */
package io.github.tellario.simpledo.util;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.edit.EditPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import static io.github.tellario.simpledo.CalendarApplicationTest.HOUR;
import static io.github.tellario.simpledo.appwidget.provider.DesktopWidgetProviderTest.editorTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void savedAlarmFiresANotificationThatOpensTheToDo() throws Exception {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                EditActivity.createIntent(app, -1)).setup().get();
        Wait.idleFor(600);
        ((EditText) editor.findViewById(R.id.edt_title)).setText("Dentist");
        ((EditText) editor.findViewById(R.id.edt_content)).setText("bring card");
        ((Switch) editor.findViewById(R.id.switch_alarm)).setChecked(true);
        editor.findViewById(R.id.tv_alarm_date).performClick();
        // 36 hours after the start of today is noon tomorrow. Picking midday keeps the chosen date
        // on tomorrow even if a clock change shifts the day by an hour.
        CalendarTime tomorrow = new CalendarTime(RelativeDateFormat.startOfToday() + 36 * HOUR);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.year, tomorrow.month, tomorrow.day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
        editor.findViewById(R.id.tv_alarm_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow at 09:30 is 24 + 9.5 = 33.5 hours after the start of today, which the next
        // assertion expects.
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
        editor.findViewById(R.id.fab_update).performClick();
        Wait.idle();

        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The assertion allows a one-hour delta, so a day that is 23 or 25 hours long still
        // passes.
        assertEquals(RelativeDateFormat.startOfToday() + 33.5 * HOUR, alarm.getTriggerAtMs(), HOUR);
        // Sending the alarm's PendingIntent does what the AlarmManager would do when the alarm
        // fires.
        alarm.operation.send();
        Wait.idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Dentist", shadowOf(n).getContentTitle().toString());
        assertEquals("bring card", shadowOf(n).getContentText().toString());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        // Applying the editorTitle helper to the notification's saved content intent must give
        // "Dentist", which ties the notification back to this to-do.
        assertEquals("Dentist", editorTitle(shadowOf(n.contentIntent).getSavedIntent()));
    }

    @Test
    public void onlyAPendingToDoWithAFutureAlarmKeepsAnAlarm() {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The presenter is built directly with id -1, this editor as its view, and the shared
        // repository, so saveCalendar can be called without going through the UI.
        EditPresenter presenter = new EditPresenter(-1, editor,
                CalendarApplication.getInstance().getRepository());
        long future = System.currentTimeMillis() + HOUR;
        Calendar todo = new Calendar(null, "Gym", "", 0, future, -1, -1, future, -1, 0);
        presenter.saveCalendar(todo);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires at exactly the saved alarm time, and its intent carries the to-do's id
        // as "calendarID".
        assertEquals(future, alarm.getTriggerAtMs());
        assertEquals(todo.getId().longValue(),
                shadowOf(alarm.operation).getSavedIntent().getLongExtra("calendarID", -1));

        // Once the to-do is marked with status 1, saving it must leave no alarm scheduled.
        todo.setStatus(1);
        presenter.saveCalendar(todo);
        assertNull(alarms.peekNextScheduledAlarm());

        todo.setStatus(0);
        presenter.saveCalendar(todo);
        // An alarm time an hour in the past schedules nothing, whether it comes through the
        // presenter or through AlarmUtil.setAlarm directly.
        todo.setAlarmTime(System.currentTimeMillis() - HOUR);
        presenter.saveCalendar(todo);
        assertNull(alarms.peekNextScheduledAlarm());
        AlarmUtil.setAlarm(app, todo.getId(), todo.getAlarmTime());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
