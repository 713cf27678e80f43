/*
 * Settings screen that reads and writes preferences through PreferenceUtil. It covers a time
 * quantum of 1, 3, 7 or 30 days, a default group picked from a popup list, and ring and vibrate
 * switches. It also offers, after a confirmation dialog, deleting entries older than 30, 90 or 365
 * days through SettingPresenter.clearCalendars. setupViews loads saved values with initSettings
 * before attaching the change listeners, so restoring those values does not write them back.
 */
package io.github.tellario.simpledo.page.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.BaseActivity;
import io.github.tellario.simpledo.page.Presenter;
import io.github.tellario.simpledo.page.adapter.GroupDropdownAdapter;
import io.github.tellario.simpledo.util.PreferenceUtil;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener. The two onCheckedChanged overloads are told apart by parameter
 * type: one for the switches, one for the radio group.
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        SettingPresenter.SettingView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rg_time_quantum)
    RadioGroup mRbTimeQuantum;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.switch_ring)
    SwitchCompat mSwitchRing;
    @BindView(R.id.switch_vibrate)
    SwitchCompat mSwitchVibrate;

    private GroupDropdownAdapter groupAdapter;
    private ListPopupWindow groupPopup;

    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Any extras at all lead to an appWidgetId being echoed in the OK result, with -1 when
        // that key is absent. Without extras the result is a plain RESULT_OK.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int appWidgetId = extras.getInt("appWidgetId", -1);
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            setResult(RESULT_OK);
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The popup lists groups under the group label, and item clicks go to onItemClick.
        groupPopup = new ListPopupWindow(this);
        groupAdapter = new GroupDropdownAdapter(this);
        groupPopup.setAdapter(groupAdapter);
        groupPopup.setAnchorView(mTvGroup);
        groupPopup.setOnItemClickListener(this);

        initSettings();

        mRbTimeQuantum.setOnCheckedChangeListener(this);
        mSwitchRing.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
    }

    @Override
    protected Presenter createPresenter(Intent intent) {
        return newPresenter(intent);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick(R.id.btn_clear_30_days)
    void onAMonthClick() {
        // 30 * 24 * 60 * 60 is 2,592,000 as an int; multiplying by 1000L turns it into
        // 2,592,000,000 ms as a long.
        long relativeTime = 30 * 24 * 60 * 60 * 1000L;  // 30 days
        showClearDialog(relativeTime);
    }

    @OnClick(R.id.btn_clear_90_days)
    void onThreeMonthClick() {
        long relativeTime = 90 * 24 * 60 * 60 * 1000L;  // 90 days
        showClearDialog(relativeTime);
    }

    @OnClick(R.id.btn_clear_a_year)
    void onAYearClick() {
        // 365 * 24 * 60 * 60 * 1000 is 31,536,000,000 ms, beyond the int range. The trailing L
        // makes the last multiplication long arithmetic.
        long relativeTime = 365 * 24 * 60 * 60 * 1000L;  // 365 days
        showClearDialog(relativeTime);
    }

    @OnClick(R.id.tv_group)
    void onGroupClick() {
        // The guard keeps repeated taps from calling show on a popup that is already open.
        if (!groupPopup.isShowing()) {
            groupPopup.show();
        }
    }

    /**
     * Each switch stores its boolean under its own key. Any other compound button is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        if (switchView == mSwitchRing) {
            PreferenceUtil.putPreference(this, "notificationRing", isChecked);
        } else if (switchView == mSwitchVibrate) {
            PreferenceUtil.putPreference(this, "notificationVibrate", isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked button to a day count. An id outside these four writes nothing.
        if (checkedId == R.id.rb_today) {
            PreferenceUtil.putPreference(this, "timeQuantum", 1);
        } else if (checkedId == R.id.rb_three_days) {
            PreferenceUtil.putPreference(this, "timeQuantum", 3);
        } else if (checkedId == R.id.rb_week) {
            PreferenceUtil.putPreference(this, "timeQuantum", 7);
        } else if (checkedId == R.id.rb_month) {
            PreferenceUtil.putPreference(this, "timeQuantum", 30);
        }
    }

    /**
     * The cutoff is taken when the dialog opens, so the date shown and the deletion on OK use the
     * same instant. For the 30-day button it is now minus 2,592,000,000 ms.
     */
    private void showClearDialog(final long timeSpan) {
        final long relativeTime = System.currentTimeMillis() - timeSpan;    // m seconds
        String dateText = getString(R.string.clear_hint_format, RelativeDateFormat.formatRelativeDate(this, relativeTime));
        new AlertDialog.Builder(this)
                .setTitle(R.string.clear_calendar_title)
                .setMessage(dateText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((SettingPresenter)presenter).clearCalendars(relativeTime);
                    }
                })
                .show();
    }

    protected SettingPresenter newPresenter(Intent intent) {
        return new SettingPresenter(this, CalendarApplication.getInstance().getRepository());
    }

    private void initSettings() {
        // Defaults to 3 when unset. A stored value other than 1, 3, 7 or 30 leaves no button
        // checked.
        int timeQuantum = (int) (PreferenceUtil.getPreference(this, "timeQuantum", 3));
        if (timeQuantum == 1) {
            mRbTimeQuantum.check(R.id.rb_today);
        } else if (timeQuantum == 3) {
            mRbTimeQuantum.check(R.id.rb_three_days);
        } else if (timeQuantum == 7) {
            mRbTimeQuantum.check(R.id.rb_week);
        } else if (timeQuantum == 30) {
            mRbTimeQuantum.check(R.id.rb_month);
        }

        // The default -1 equals the placeholder group's id, so with no saved group the "no group"
        // entry is the one found below.
        long gid = (long) (PreferenceUtil.getPreference(this, "group", -1L));
        List<Group> data = new ArrayList<Group>();
        Group nullGroup = new Group(-1L,
                getString(R.string.no_group),
                getResources().getColor(R.color.colorPrimary));
        data.add(nullGroup);
        // blockingGet holds the calling thread until the groups query finishes. A failure or null
        // result leaves only the placeholder entry in the list.
        try {
            List<Group> groups = CalendarApplication.getInstance().getRepository()
                    .getGroups().blockingGet();
            if (groups != null) {
                data.addAll(groups);
            }
        } catch (Exception e) {
            // ignore
        }
        groupAdapter.setGroups(data);
        // The label starts as the placeholder's name and is replaced by the first entry whose id
        // equals the saved one.
        mTvGroup.setText(data.get(0).getName());
        for (int i = 0; i < data.size(); ++i) {
            Group group = data.get(i);
            if (group.getId() == gid) {
                mTvGroup.setText(group.getName());
                break;
            }
        }

        // Both switches default to on when nothing is stored.
        mSwitchRing.setChecked((boolean) (PreferenceUtil.getPreference(this, "notificationRing", true)));
        mSwitchVibrate.setChecked((boolean) (PreferenceUtil.getPreference(this, "notificationVibrate", true)));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the list built in initSettings, where 0 is the placeholder.
        // Choosing it stores -1 as the group.
        Group group = groupAdapter.getGroup(position);
        mTvGroup.setText(group.getName());
        PreferenceUtil.putPreference(this, "group", group.getId());
        if (groupPopup.isShowing()) {
            groupPopup.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, but every item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
