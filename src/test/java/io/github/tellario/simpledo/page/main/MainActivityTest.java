/*
 * Runs the main screen and the editor it opens against the real database and checks what the rows,
 * tabs, popups and alarms show. The helpers share one ActivityController, set by start. openEditor
 * and backToMain pause, stop and resume that controller like real navigation, so start must come
 * first. Each action is followed by Wait.idle or Wait.idleFor, because loads run on io threads and
 * the editor uses 500 ms timers. Tab 0 lists to-dos in progress under section headers, and tab 1
 * lists completed to-dos.
 */
package io.github.tellario.simpledo.page.main;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.CalendarTime;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's to-dos, sections, groups and batch delete, run from the launcher activity on
 * the real database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final long MIN = 60_000L;
    /**
     * The controller of the current main screen. It is replaced by start, so helpers that use it
     * need start to have run.
     */
    ActivityController<MainActivity> main;

    /** The local time at hour:00, days from today. */
    static long at(int days, int hour) {
        CalendarTime t = new CalendarTime();
        t.day += days;
        t.hour = hour;
        t.minute = 0;
        return t.toMillis();
    }

    GreenDaoCalendarDataSource repo() {
        return CalendarApplication.getInstance().getRepository();
    }

    long group(String name) {
        return repo().insertGroup(new Group(null, name, 0)).blockingGet();
    }

    /**
     * Content is "about " plus the title, which the row shows under it. Inserting this way
     * schedules no alarm, so tests that need one call AlarmUtil.setAlarm or save through the
     * editor.
     */
    long todo(String title, long start, long alarm, long groupId, int status) {
        return repo().insertCalendar(new Calendar(null, title, "about " + title, status, start, -1, -1, alarm, groupId, 0))
                .blockingGet();
    }

    MainActivity start() {
        // setup runs create, start and resume; Wait.idle then lets the first load arrive.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Wait.idle();
        return main.get();
    }

    /** Opens the editor the main screen started, the main screen stopping meanwhile. */
    EditActivity openEditor() {
        // Stopping the main screen first means the later backToMain resumes it the way a real
        // return from the editor would.
        main.pause().stop();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // 600 ms covers the editor's 500 ms timers, so its state has settled before the test uses
        // it.
        Wait.idleFor(600);
        return edit;
    }

    void backToMain() {
        // restart, start, resume brings the stopped screen back to the front, and the assertions
        // that follow show its lists reloaded.
        main.restart().start().resume();
        Wait.idle();
    }

    void click(View v) {
        v.performClick();
        Wait.idle();
    }

    void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
    }

    RecyclerView list(int tab) {
        MainActivity a = main.get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(tab);
        Wait.idle();
        RecyclerView rv = a.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.recycler_calendar);
        // A 4000 px tall layout makes every row of these small lists a laid-out child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The tv_title texts of the tab's rows, section headers included. */
    List<String> titles(int tab) {
        RecyclerView rv = list(tab);
        List<String> titles = new ArrayList<>();
        // A hidden list, as when it is empty, yields no titles.
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    View row(int tab, String title) {
        RecyclerView rv = list(tab);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    public static boolean shows(View v, String text) {
        // Only shown TextViews count, so text in hidden views cannot match; the search goes depth
        // first through every descendant.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    ListPopupWindow groupPopup(Object activity) {
        // The popup is a private field of either the main screen or the editor, read by
        // reflection.
        return ReflectionHelpers.getField(activity, "groupPopup");
    }

    @Test
    public void startShowsGroupTitleTabsAndAddButton() {
        MainActivity a = start();
        assertEquals("All groups", ((TextView) a.findViewById(R.id.tv_group)).getText().toString());
        TabLayout tabs = a.findViewById(R.id.tab_group);
        assertEquals(2, tabs.getTabCount());
        assertEquals("In progress", tabs.getTabAt(0).getText().toString());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());
        assertTrue(a.findViewById(R.id.fab_add).isShown());
    }

    @Test
    public void createTodoInEditor() {
        long work = group("Work");
        click(start().findViewById(R.id.fab_add));
        EditActivity edit = openEditor();
        View save = edit.findViewById(R.id.fab_update);
        assertEquals("New to-do", edit.getSupportActionBar().getTitle().toString());
        // The save button stays hidden while the title is empty.
        assertFalse(save.isShown());
        EditText title = edit.findViewById(R.id.edt_title);
        title.setText("Buy milk");
        // One second passes the editor's 500 ms timer, which shows the save button once the title
        // is not empty.
        Wait.idleFor(1000);
        assertTrue(save.isShown());
        title.setText("");
        Wait.idleFor(1000);
        assertFalse(save.isShown());
        title.setText("Buy milk");
        ((EditText) edit.findViewById(R.id.edt_content)).setText("two litres");

        // Only the date fields of noon two days ahead are used; the time picker then sets 10:30.
        CalendarTime day = new CalendarTime(at(2, 12));
        click(edit.findViewById(R.id.tv_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.year, day.month, day.day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit.findViewById(R.id.tv_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(edit.findViewById(R.id.tv_group));
        // Item 0 of the editor's popup is "No group", so item 1 is the only group, Work.
        assertEquals("No group", ((Group) groupPopup(edit).getListView().getAdapter().getItem(0)).getName());
        groupPopup(edit).performItemClick(1);
        assertEquals("Work", ((TextView) edit.findViewById(R.id.tv_group)).getText().toString());

        click(edit.findViewById(R.id.switch_alarm));
        // Switching the alarm on shows the alarm-time row.
        assertTrue(edit.findViewById(R.id.layout_alarm).isShown());
        click(edit.findViewById(R.id.tv_alarm_time));
        TimePickerDialog alarm = (TimePickerDialog) ShadowDialog.getLatestDialog();
        alarm.updateTime(9, 15);
        alarm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(save);
        assertTrue(edit.isFinishing());

        Calendar c = repo().getAllCalendars().blockingGet().get(0);
        assertEquals("Buy milk", c.getTitle());
        assertEquals("two litres", c.getContent());
        // Date from the date picker plus 10:30 from the time picker: at(2, 10) + 30 minutes.
        assertEquals(at(2, 10) + 30 * MIN, c.getStartTime());
        assertEquals(at(2, 9) + 15 * MIN, c.getAlarmTime());
        assertEquals(work, c.getGroupId());
        assertEquals(0, c.getStatus());
        // Saving schedules the alarm at the chosen 9:15.
        assertEquals(c.getAlarmTime(), alarms().getNextScheduledAlarm().triggerAtTime);

        backToMain();
        // Two days ahead is past tomorrow and within 7 days, so it is listed under This week.
        assertEquals(Arrays.asList("This week", "Buy milk"), titles(0));
        View row = row(0, "Buy milk");
        assertTrue(row.findViewById(R.id.img_alarm).isShown());
        assertEquals("Work", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void inProgressSections() {
        todo("later", at(20, 10), -1, -1, 0);
        todo("week", at(3, 10), -1, -1, 0);
        todo("now", at(0, 12), -1, -1, 0);
        todo("late", at(-1, 10), -1, -1, 0);
        // Status 1, so this to-do is kept out of the in-progress tab.
        todo("done", at(0, 12), -1, -1, 1);
        start();
        // Sections appear in Overdue, Today, This week, Later order, whatever the insert order.
        assertEquals(Arrays.asList("Overdue", "late", "Today", "now", "This week", "week", "Later", "later"),
                titles(0));
        // A to-do from yesterday is shown with a relative day name and a 24-hour time.
        assertEquals("Yesterday 10:00", ((TextView) row(0, "late").findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Today 12:00", ((TextView) row(0, "now").findViewById(R.id.tv_time)).getText().toString());
        assertEquals("about now", ((TextView) row(0, "now").findViewById(R.id.tv_content)).getText().toString());
        // An alarm of -1 means no alarm, so the icon stays hidden.
        assertFalse(row(0, "now").findViewById(R.id.img_alarm).isShown());
    }

    @Test
    public void editAndDeleteTodo() {
        // Work is created first so that Home gets a different id, and the editor must show the
        // right group.
        group("Work");
        long id = todo("call mum", at(1, 10), at(1, 9), group("Home"), 0);
        start();
        click(row(0, "call mum"));
        EditActivity edit = openEditor();
        assertEquals("Edit to-do", edit.getSupportActionBar().getTitle().toString());
        assertEquals("Home", ((TextView) edit.findViewById(R.id.tv_group)).getText().toString());
        assertTrue(edit.findViewById(R.id.layout_alarm).isShown());
        ((EditText) edit.findViewById(R.id.edt_title)).setText("call dad");
        click(edit.findViewById(R.id.fab_update));
        assertEquals("call dad", repo().getCalendar(id).blockingGet().getTitle());
        assertEquals(at(1, 9), alarms().peekNextScheduledAlarm().triggerAtTime);

        backToMain();
        click(row(0, "call dad"));
        edit = openEditor();
        shadowOf(edit).clickMenuItem(R.id.menu_delete);
        // Confirms the delete dialog.
        ok();
        assertTrue(edit.isFinishing());
        assertTrue(repo().getAllCalendars().blockingGet().isEmpty());
        // Deleting the to-do also cancels its alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        backToMain();
        // The list is empty or hidden, so no titles remain.
        assertEquals(new ArrayList<String>(), titles(0));
    }

    @Test
    public void completeFromRow() {
        todo("shop", at(0, 12), -1, -1, 0);
        todo("cook", at(0, 13), -1, -1, 0);
        long id = todo("pay rent", at(1, 10), at(1, 9), -1, 0);
        AlarmUtil.setAlarm(RuntimeEnvironment.getApplication(), id, at(1, 9));
        start();
        click(row(0, "pay rent").findViewById(R.id.cb_status));
        // Gives any delayed work up to a second to run before the lists are read.
        Wait.idleFor(1000);
        // Tomorrow's to-do is gone, and with it the This week header, which had no other rows.
        assertEquals(Arrays.asList("Today", "shop", "cook"), titles(0));
        assertEquals(1, repo().getCalendar(id).blockingGet().getStatus());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        click(row(0, "shop").findViewById(R.id.cb_status));
        Wait.idleFor(1000);
        assertEquals(Arrays.asList("Today", "cook"), titles(0));
        // The completed tab lists the later completion first.
        assertEquals(Arrays.asList("shop", "pay rent"), titles(1));
    }

    @Test
    public void completedTabAndBackInProgress() {
        todo("old", at(0, 10), -1, -1, 1);
        // Wait.idleFor sleeps about 400 ms, so anything stamped at insert differs between the two
        // rows and the newest-first order is fixed.
        Wait.idleFor(10);
        long id = todo("new", at(1, 10), at(1, 9), -1, 1);
        start();
        assertEquals(Arrays.asList("new", "old"), titles(1));
        // Unchecking a completed to-do moves it back to in progress.
        click(row(1, "new").findViewById(R.id.cb_status));
        assertEquals(Arrays.asList("old"), titles(1));
        assertEquals(0, repo().getCalendar(id).blockingGet().getStatus());
        // Returning to in progress schedules the stored alarm again.
        assertEquals(at(1, 9), alarms().getNextScheduledAlarm().triggerAtTime);
        // Tomorrow falls under This week.
        assertEquals(Arrays.asList("This week", "new"), titles(0));
    }

    @Test
    public void groupsFilterAddAndDelete() {
        long work = group("Work");
        group("Home");
        long w = todo("report", at(0, 12), -1, work, 0);
        todo("report done", at(0, 12), -1, work, 1);
        todo("dishes", at(0, 13), -1, -1, 0);
        todo("dishes done", at(0, 13), -1, -1, 1);
        MainActivity a = start();
        TextView title = a.findViewById(R.id.tv_group);
        click(title);
        ListPopupWindow popup = groupPopup(a);
        // Two groups plus two more entries; item 1 is Work and item 3 opens the add-group dialog.
        assertEquals(4, popup.getListView().getAdapter().getCount());
        popup.performItemClick(1);
        Wait.idle();
        assertEquals("Work", title.getText().toString());
        assertEquals(Arrays.asList("report done"), titles(1));
        assertEquals(Arrays.asList("Today", "report"), titles(0));

        click(title);
        popup.performItemClick(3);
        // Confirming with an empty name adds no group.
        ok();
        assertEquals(2, repo().getGroups().blockingGet().size());
        popup.performItemClick(3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_group_name)).setText("Trip");
        ok();
        // The new group comes third, after Work and Home.
        assertEquals("Trip", repo().getGroups().blockingGet().get(2).getName());
        assertEquals(5, popup.getListView().getAdapter().getCount());

        // Measuring and laying out the popup list creates its rows, so item 1's delete button can
        // be clicked.
        popup.getListView().measure(0, 0);
        popup.getListView().layout(0, 0, 480, 1000);
        click(popup.getListView().getChildAt(1).findViewById(R.id.imgBtn_delete));
        // io work runs at once, so the groups arrive before the deleted group's to-dos, as a user saw.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ok();
        RxJavaPlugins.reset();
        assertEquals(2, repo().getGroups().blockingGet().size());
        // The deleted group's to-do is kept with group -1.
        assertEquals(-1, repo().getCalendar(w).blockingGet().getGroupId());
        // The deleted group was the selected filter, so the title falls back to all groups.
        assertEquals("All groups", title.getText().toString());
        // The In progress tab stayed in front: no tab switch reloads it.
        assertEquals(Arrays.asList("Today", "report", "dishes"), titles(0));

        // A store that fails: the delete and the add are logged, nothing is thrown.
        List<Throwable> thrown = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber would land in this list.
        RxJavaPlugins.setErrorHandler(thrown::add);
        // Closing the database makes the following delete and add fail.
        repo().getDaoSession().getDatabase().close();
        popup.getListView().measure(0, 0);
        popup.getListView().layout(0, 0, 480, 1000);
        click(popup.getListView().getChildAt(1).findViewById(R.id.imgBtn_delete));
        ok();
        popup.performItemClick(3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_group_name)).setText("Fail");
        ok();
        RxJavaPlugins.reset();
        // No failure reached RxJava's global handler.
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    @Test
    public void batchDelete() {
        long keep = todo("keep", at(0, 12), -1, -1, 0);
        todo("drop", at(0, 13), -1, -1, 0);
        todo("drop done", at(0, 13), -1, -1, 1);
        MainActivity a = start();
        // The batch-delete menu item switches the screen into selection mode.
        shadowOf(a).clickMenuItem(R.id.menu_delete_batches);
        Wait.idleFor(600);
        assertTrue(shows(a.findViewById(R.id.toolbar), "Delete to-dos"));
        assertFalse(a.findViewById(R.id.tv_group).isShown());
        // In selection mode the completion checkboxes are hidden, and delete checkboxes are used
        // instead.
        assertFalse(row(0, "keep").findViewById(R.id.cb_status).isShown());

        shadowOf(a).clickMenuItem(R.id.menu_delete);
        Wait.idle();
        // Deleting with nothing selected only shows this message.
        assertTrue(shows(a.getWindow().getDecorView(), "Select the to-dos to delete first"));

        click(row(0, "drop").findViewById(R.id.cb_delete));
        // Selection spans both tabs, so the dialog counts 2.
        click(row(1, "drop done").findViewById(R.id.cb_delete));
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete the 2 selected to-dos?"));
        ok();
        assertEquals(keep, (long) repo().getAllCalendars().blockingGet().get(0).getId());
        assertEquals(1, repo().getAllCalendars().blockingGet().size());
        // After the delete the screen leaves selection mode.
        assertTrue(a.findViewById(R.id.tv_group).isShown());
        assertEquals(Arrays.asList("Today", "keep"), titles(0));

        // A long click on a row also enters selection mode, and back leaves it.
        row(0, "keep").performLongClick();
        Wait.idle();
        assertFalse(a.findViewById(R.id.tv_group).isShown());
        a.onBackPressed();
        Wait.idle();
        assertTrue(a.findViewById(R.id.tv_group).isShown());
        assertTrue(row(0, "keep").findViewById(R.id.cb_status).isShown());
    }

    @Test
    public void tabsWorkAfterTheScreenIsRecreated() {
        long work = group("Work");
        todo("report", at(0, 12), -1, work, 0);
        todo("dishes", at(0, 13), -1, -1, 0);
        todo("done", at(0, 13), -1, -1, 1);
        start();
        // recreate replaces the activity, so main.get() below returns the new instance.
        main.recreate();
        Wait.idle();
        MainActivity a = main.get();
        // Rows in both tabs still open the editor, so the fragments restored for the new activity
        // are wired to it.
        click(row(0, "dishes"));
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(row(1, "done"));
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a.findViewById(R.id.tv_group));
        groupPopup(a).performItemClick(1);
        Wait.idle();
        assertEquals(Arrays.asList("Today", "report"), titles(0));
        shadowOf(a).clickMenuItem(R.id.menu_delete_batches);
        Wait.idleFor(600);
        // Selection mode reaches the restored fragment's rows too.
        assertTrue(row(0, "report").findViewById(R.id.cb_delete).isShown());
    }
}
