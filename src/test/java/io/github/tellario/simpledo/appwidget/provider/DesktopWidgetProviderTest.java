/*
 * Drives the desktop widget from start to finish: an update broadcast to the provider, clicks on
 * its settings button, on a list row and on a row's complete button. A shadow AppWidgetManager
 * records every list-data-changed call in a static list, so a test can count the reloads. fillList
 * stands in for the widget host. It asks the list service's factory for rows and lays them out in
 * a real ListView, so clicks on them fire the fill-in intents. editorTitle starts the editor from
 * an intent that a click produced and reads the title it loads, and the edge-panel test reuses
 * both helpers.
 */
package io.github.tellario.simpledo.appwidget.provider;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.setting.SettingActivity;
import io.github.tellario.simpledo.util.AlarmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static io.github.tellario.simpledo.CalendarApplicationTest.HOUR;
import static io.github.tellario.simpledo.CalendarApplicationTest.add;
import static io.github.tellario.simpledo.util.RelativeDateFormat.startOfToday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in this class, so AppWidgetManager calls made through the
 * provider land in RecordingAppWidgetManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DesktopWidgetProviderTest.RecordingAppWidgetManager.class)
public class DesktopWidgetProviderTest {

    /** Robolectric's AppWidgetManager drops notifyAppWidgetViewDataChanged; this one records it. */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Static, so it outlives single tests; a test must clear it before the calls it wants to
         * count.
         */
        static final List<String> changed = new ArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] ids, int viewId) {
            // Each entry is the ids array followed straight by the view id, with no separator: for
            // widget 1 that gives "[1]" then the digits of R.id.lv_remote_calendar.
            changed.add(Arrays.toString(ids) + viewId);
        }
    }

    /** Fills the list of a widget or panel with the factory's rows, as the host does. */
    static ListView fillList(View panel, final RemoteViewsFactory factory) {
        // As a host does, onDataSetChanged runs first, so getCount and getViewAt see the current
        // rows.
        factory.onDataSetChanged();
        ListView list = panel.findViewById(R.id.lv_remote_calendar);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) {
                // Each call builds a fresh row from the factory and ignores the recycled view.
                RemoteViews row = factory.getViewAt(i);
                // the host marks list rows so that their fill-in intents apply (hidden flag 2)
                ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class, 2));
                return row.apply(parent.getContext(), parent);
            }
        });
        // Measuring and laying out at a fixed 480 by 800 makes the ListView create its child rows;
        // without this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The editor opened by the intent, once it has loaded. */
    public static String editorTitle(Intent intent) {
        // setup runs the editor through create, start and resume, but its to-do loads on io
        // threads, so the title field is only filled after Wait.idle.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        Wait.idle();
        return ((EditText) editor.findViewById(R.id.edt_title)).getText().toString();
    }

    @Test
    public void widgetListsOpensAndCompletesPendingToDos() {
        Application app = RuntimeEnvironment.getApplication();
        long alarm = System.currentTimeMillis() + HOUR;
        // 34 hours past the start of today falls on tomorrow morning, so the to-do is pending and
        // not overdue.
        long id = add("Call Bob", 0, startOfToday() + 34 * HOUR, alarm, -1);
        AlarmUtil.setAlarm(app, id, alarm);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(DesktopWidgetProvider.class, R.layout.desktop_widget_calendar_list);
        // Drops anything recorded by earlier tests or by creating the widget, so only this update
        // and the later completion are counted.
        RecordingAppWidgetManager.changed.clear();
        // The update is sent straight to the provider component for this one widget id, as the
        // system does.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, DesktopWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        Wait.idle();
        // The shadow inflates the RemoteViews the provider last set for this widget id.
        View widget = widgets.getViewFor(widgetId);
        widget.findViewById(R.id.btn_remote_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The viewType extra asks the factory for desktop rows.
        ListView list = fillList(widget, Robolectric.setupService(CalendarListService.class)
                .onGetViewFactory(new Intent(app, CalendarListService.class)
                        .putExtra("viewType", CalendarListService.viewTypeDesktop)));
        View row = list.getChildAt(0);
        assertEquals(1, list.getCount());
        assertEquals("Call Bob", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The alarm icon shows because the to-do has an alarm time.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_alarm).getVisibility());

        // The item click merges the row's fill-in intent with the list's template, which is what
        // starts the editor for this to-do's id.
        list.performItemClick(row, 0, 0);
        Wait.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(id, opened.getLongExtra("calendarID", -1));
        assertEquals("Call Bob", editorTitle(opened));

        row.findViewById(R.id.img_complete).performClick();
        Wait.idle();
        Calendar done = CalendarApplication.getInstance().getRepository().getCalendar(id).blockingGet();
        assertEquals(1, done.getStatus());
        // The completion time must be stamped at the moment of the click, here within one minute.
        assertTrue(System.currentTimeMillis() - done.getCompletedTime() < 60000);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // once from the update, once from the completion
        String refresh = "[" + widgetId + "]" + R.id.lv_remote_calendar;
        // Two equal entries: the explicit update and the completion each asked for a list reload
        // of this widget only.
        assertEquals(Arrays.asList(refresh, refresh), RecordingAppWidgetManager.changed);
        // Now that the to-do is completed, a factory built from a bare intent lists no rows.
        assertEquals(0, fillList(widget, Robolectric.setupService(CalendarListService.class)
                .onGetViewFactory(new Intent())).getCount());
    }
}
