/*
 * Tests the settings screen: its default choices, that changed choices survive a relaunch,
 * clearing to-dos older than 30, 90 or 365 days, and answering a widget configuration request. The
 * helpers insert a to-do with a given start time, check by id whether it still exists, and press a
 * clear button and then confirm its dialog.
 */
package io.github.tellario.simpledo.page.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.main.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * One day in milliseconds, kept as long so that multiples such as 366 * DAY cannot overflow.
     */
    private static final long DAY = 24 * 3600000L;
    private final GreenDaoCalendarDataSource repo = CalendarApplication.getInstance().getRepository();

    private long add(long startTime) {
        Calendar c = new Calendar();
        c.setTitle("t");
        c.setGroupId(-1L);
        c.setStartTime(startTime);
        return repo.insertCalendar(c).blockingGet();
    }

    /**
     * Loads straight through the DAO by id; null means the row has been deleted.
     */
    private boolean exists(long id) {
        return repo.getDaoSession().getCalendarDao().load(id) != null;
    }

    /**
     * Clicks the clear button, confirms with the positive button of the newest AlertDialog, then
     * waits for the deletion to finish before callers assert.
     */
    private void clear(SettingActivity s, int button) {
        s.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
    }

    @Test
    public void settingsFromMainMenu() {
        // Adds a group named "Work" so the group picker has an entry to choose besides "No group".
        repo.insertGroup(new Group(null, "Work", 0)).blockingGet();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.idle();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Defaults are a three-day range, "No group", and both ring and vibrate switched on.
        assertTrue(((RadioButton) s.findViewById(R.id.rb_three_days)).isChecked());
        assertEquals("No group", s.mTvGroup.getText().toString());
        assertTrue(s.mSwitchRing.isChecked() && s.mSwitchVibrate.isChecked());

        s.findViewById(R.id.rb_week).performClick();
        s.mTvGroup.performClick();
        ListView list = (ListView) shadowOf(s.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(1), 1, 0);
        s.mSwitchRing.performClick();
        s.mSwitchVibrate.performClick();
        // Rebuilding the activity proves each choice was saved, not only shown by the old views.
        s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(((RadioButton) s.findViewById(R.id.rb_week)).isChecked());
        assertEquals("Work", s.mTvGroup.getText().toString());
        assertFalse(s.mSwitchRing.isChecked());
        assertFalse(s.mSwitchVibrate.isChecked());

        long now = System.currentTimeMillis();
        // The two to-dos fall 31 and 29 days back, on either side of the 30-day cutoff, so only
        // the older one may be deleted.
        long old = add(now - 31 * DAY), recent = add(now - 29 * DAY);
        clear(s, R.id.btn_clear_30_days);
        assertFalse(exists(old));
        assertTrue(exists(recent));

        // With an appWidgetId extra, the screen must return RESULT_OK with that same id in its
        // result intent.
        intent = new Intent(intent).putExtra("appWidgetId", 7);
        s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(7, shadowOf(s).getResultIntent().getIntExtra("appWidgetId", -1));
    }

    @Test
    public void clearDeletesBeforeCutoffOnly() {
        long now = System.currentTimeMillis();
        // The cutoff is strict: a to-do starting 1 ms before it is deleted, while one starting
        // exactly at it stays.
        long before = add(now - 1), at = add(now);
        repo.deleteCalendarsBefore(now).blockingGet();
        assertFalse(exists(before));
        assertTrue(exists(at));

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // These start times fall 366 and 364 days back, either side of the one-year clear, so only
        // the older one may go.
        long old = add(now - 366 * DAY), kept = add(now - 364 * DAY);
        clear(s, R.id.btn_clear_a_year);
        assertFalse(exists(old));
        assertTrue(exists(kept));
        // The same check around the 90-day clear, with 91 and 89 days.
        old = add(now - 91 * DAY);
        kept = add(now - 89 * DAY);
        clear(s, R.id.btn_clear_90_days);
        assertFalse(exists(old));
        assertTrue(exists(kept));
    }
}
