/*
 * Sends the app-widget receiver's detail, notification and completed broadcasts for stored to-dos
 * and checks each effect: the editor opened in a new task, notifications shaped by the ring and
 * vibrate preferences, and a completed to-do with its alarm gone. Preferences set part-way through
 * stay in force for every later send in the test.
 */
package io.github.tellario.simpledo.appwidget;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static io.github.tellario.simpledo.CalendarApplicationTest.HOUR;
import static io.github.tellario.simpledo.CalendarApplicationTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the action from the receiver's action prefix and carries the to-do id as the
     * "calendarID" extra; setPackage keeps the broadcast within this app.
     */
    private void send(String action, long id) {
        app.sendBroadcast(new Intent("io.github.tellario.simpledo.appwidget." + action)
                .setPackage(app.getPackageName()).putExtra("calendarID", id));
        // The receiver's work reaches the main looper only after the io threads post it, so the
        // send drains both before the test looks at any result.
        Wait.idle();
    }

    @Test
    public void detailOpensCompletedFinishesNotificationNotifies() {
        long alarm = System.currentTimeMillis() + HOUR;
        // The two to-dos differ only in their fourth argument, and only the first gets a real
        // alarm scheduled below.
        long id = add("Water plants", 0, alarm, alarm, -1);
        long other = add("Read", 0, alarm, -1, -1);
        // Scheduling the alarm here lets the completed broadcast later prove that it cancels it.
        AlarmUtil.setAlarm(app, id, alarm);

        send("ACTION_DETAIL", id);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("calendarID", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PreferenceUtil.putPreference(app, "notificationRing", false);
        send("ACTION_NOTIFICATION", id);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Water plants", shadowOf(n).getContentTitle().toString());
        // With ring off and vibrate still on, the notification's defaults hold only the vibrate
        // flag.
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        PreferenceUtil.putPreference(app, "notificationVibrate", false);
        send("ACTION_NOTIFICATION", other);
        // The receiver posts each notification under the to-do id cast to int, so the second one
        // is looked up by that id and now carries no defaults at all.
        assertEquals(0, shadowOf(notifications).getNotification((int) other).defaults);
        // the alarm of a to-do deleted meanwhile posts nothing
        send("ACTION_NOTIFICATION", 999);
        // Two notifications means the unknown id 999 posted none, and the two earlier ids did not
        // replace each other.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());

        send("ACTION_COMPLETED", id);
        assertEquals(1, CalendarApplication.getInstance().getRepository().getCalendar(id).blockingGet().getStatus());
        // Completing one to-do leaves the other one pending.
        assertEquals(0, CalendarApplication.getInstance().getRepository().getCalendar(other).blockingGet().getStatus());
        // Only one alarm was ever set, so nothing remaining scheduled shows that completion
        // cancelled it.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
