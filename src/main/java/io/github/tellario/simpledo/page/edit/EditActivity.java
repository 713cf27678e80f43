/*
 * Creates a calendar, or edits one when the "calendarID" extra holds an id; -1 or no extra means
 * create. The presenter is built from that id and pushes data back through showCalendar,
 * showGroups, showTitle and showCalendarSaved. The activity keeps the chosen start time, alarm
 * time and group in fields and copies them into the Calendar when the update button is pressed.
 * showCalendarSaved returns the saved id to the caller and closes the screen. showCalendar and
 * showGroups both try to match the calendar's group, so the label comes out right whichever of
 * them runs last.
 */
package io.github.tellario.simpledo.page.edit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.BaseActivity;
import io.github.tellario.simpledo.page.Presenter;
import io.github.tellario.simpledo.page.adapter.GroupDropdownAdapter;
import io.github.tellario.simpledo.util.CalendarTime;
import io.github.tellario.simpledo.util.SimpleTextWatcher;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        EditPresenter.EditView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cb_status)
    AppCompatCheckBox mCheckStatus;
    @BindView(R.id.edt_title)
    EditText mEdtTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.fab_update)
    FloatingActionButton mFabBtnUpdate;
    @BindView(R.id.switch_alarm)
    Switch mSwitchAlarm;
    @BindView(R.id.layout_alarm)
    LinearLayout mLayoutAlarm;
    @BindView(R.id.tv_alarm_date)
    TextView mTvAlarmDate;
    @BindView(R.id.tv_alarm_time)
    TextView mTvAlarmTime;
    @BindView(R.id.edt_content)
    EditText mEdtContent;

    /**
     * Stays null until showCalendar delivers one. saveCalendar creates a new object while it is
     * still null.
     */
    private Calendar calendar;

    private GroupDropdownAdapter groupAdapter;
    private ListPopupWindow groupPopup;
    /**
     * Stays -1 until a group is delivered or picked, and is stored on the calendar as it is.
     */
    private long groupId = -1;
    private CalendarTime startDateTime;
    /**
     * Starts at 0 millis, which onSwitchChanged treats as "no alarm time chosen yet".
     */
    private CalendarTime alarmDateTime;


    public static final Intent createIntent(Context context, long calendarId) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("calendarID", calendarId);
        return intent;
    }

    /**
     * The update button is visible only while the title has text. Clearing the last character
     * hides it.
     */
    SimpleTextWatcher titleWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() > 0) {
                mFabBtnUpdate.show();
            } else {
                mFabBtnUpdate.hide();
            }
        }
    };


    @OnClick(R.id.fab_update)
    void onUpdateClick() {
        saveCalendar();
    }

    /**
     * End and completed times are always reset to -1. The alarm time stays -1 unless the switch is
     * on. For example, with the switch off, an alarm picked earlier is not saved. The status
     * becomes 1 when the checkbox is checked and 0 otherwise.
     */
    private void saveCalendar() {
        if (calendar == null) {
            calendar = new Calendar();
        }
        calendar.setTitle(mEdtTitle.getText().toString());
        calendar.setStatus(mCheckStatus.isChecked() ? 1 : 0);
        calendar.setContent(mEdtContent.getText().toString());
        calendar.setStartTime(startDateTime.toMillis());
        calendar.setEndTime(-1);
        calendar.setCompletedTime(-1);
        calendar.setAlarmTime(-1);
        calendar.setGroupId(groupId);
        if (mSwitchAlarm.isChecked()) {
            calendar.setAlarmTime(alarmDateTime.toMillis());
        }
        ((EditPresenter) presenter).saveCalendar(calendar);
    }

    @Override
    public void showCalendarSaved(int resultCode, long calendarId) {
        Intent intent = new Intent();
        intent.putExtra("calendarID", calendarId);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void setupViews(Bundle savedState) {
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setHomeEnabled(true);

        startDateTime = new CalendarTime();
        alarmDateTime = new CalendarTime(0);
        mTvDate.setText(startDateTime.formatDate());
        mTvTime.setText(startDateTime.formatTime());
        mTvAlarmDate.setText(alarmDateTime.formatDate());
        mTvAlarmTime.setText(alarmDateTime.formatTime());

        groupPopup = new ListPopupWindow(context);
        groupAdapter = new GroupDropdownAdapter(context);
        groupPopup.setAdapter(groupAdapter);
        groupPopup.setAnchorView(mTvGroup);
        mEdtTitle.addTextChangedListener(titleWatcher);
        groupPopup.setOnItemClickListener(this);

        // A new calendar gets the keyboard on the title after a short delay.
        if (getIntent().getLongExtra("calendarID", -1) == -1) {
            // The timer fires on the main thread after 500 ms, so touching the views and the input
            // method from it is allowed.
            Single.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mEdtTitle.requestFocus();
                            InputMethodManager inputMethodManager
                                    = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(mEdtTitle, 0);

                        }
                    });
        }
    }

    @Override
    protected Presenter createPresenter(Intent intent) {
        return buildPresenter(intent);
    }

    protected EditPresenter buildPresenter(Intent intent) {
        // Is -1 when the extra is absent, and is handed as it is to EditPresenter.
        long calendarId = intent.getLongExtra("calendarID", -1);
        return new EditPresenter(calendarId, this, CalendarApplication.getInstance().getRepository());
    }

    @OnClick(R.id.tv_date)
    void onDateClick() {
        // The month is stored exactly as Android's DatePicker reports it, which is zero-based, and
        // the picker opens on the current stored date.
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                startDateTime.year = year;
                startDateTime.month = month;
                startDateTime.day = day;
                mTvDate.setText(startDateTime.formatDate());

            }
        }, startDateTime.year, startDateTime.month, startDateTime.day).show();
    }

    @OnClick(R.id.tv_time)
    void onTimeClick() {
        // The last argument true makes the picker use 24-hour time.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startDateTime.hour = hourOfDay;
                startDateTime.minute = minute;
                mTvTime.setText(startDateTime.formatTime());
            }
        }, startDateTime.hour, startDateTime.minute, true).show();
    }

    @OnClick(R.id.tv_alarm_date)
    void onAlarmDateClick() {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                alarmDateTime.year = year;
                alarmDateTime.month = month;
                alarmDateTime.day = day;
                mTvAlarmDate.setText(alarmDateTime.formatDate());

            }
        }, alarmDateTime.year, alarmDateTime.month, alarmDateTime.day).show();
    }

    @OnClick(R.id.tv_alarm_time)
    void onAlarmTimeClick() {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                alarmDateTime.hour = hourOfDay;
                alarmDateTime.minute = minute;
                mTvAlarmTime.setText(alarmDateTime.formatTime());
            }
        }, alarmDateTime.hour, alarmDateTime.minute, true).show();
    }


    @OnCheckedChanged(R.id.switch_alarm)
    void onSwitchChanged(boolean checked) {
        if (checked) {
            // The first time the switch is turned on with no alarm set, the alarm copies the start
            // time. For example, a start of 9:30 shows an alarm of 9:30. An alarm picked earlier
            // survives turning the switch off and on again.
            if (alarmDateTime.toMillis() == 0) {
                alarmDateTime.setMillis(startDateTime.toMillis());
            }
            mTvAlarmDate.setText(alarmDateTime.formatDate());
            mTvAlarmTime.setText(alarmDateTime.formatTime());
            mLayoutAlarm.setVisibility(View.VISIBLE);
        } else {
            mLayoutAlarm.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_group)
    void onGroupClick() {
        if (!groupPopup.isShowing()) {
            groupPopup.show();
        }
    }

    @Override
    public void showCalendar(Calendar calendar) {
        this.calendar = calendar;
        // The watcher is detached while the text is set, so loading a title does not toggle the
        // update button. The delayed callback below shows the button instead.
        mEdtTitle.removeTextChangedListener(titleWatcher);
        mEdtTitle.setText(calendar.getTitle());
        mEdtTitle.addTextChangedListener(titleWatcher);
        mEdtContent.setText(calendar.getContent());
        long now = System.currentTimeMillis();
        // A start time of 0 or less is replaced by the current time.
        long startTime = calendar.getStartTime() > 0 ? calendar.getStartTime() : now;
        startDateTime.setMillis(startTime);
        mTvDate.setText(startDateTime.formatDate());
        mTvTime.setText(startDateTime.formatTime());
        long alarmTime = calendar.getAlarmTime();
        // An alarm time of 0 or less leaves alarmDateTime as it was, which is 0 on a fresh screen.
        if (alarmTime > 0) {
            alarmDateTime.setMillis(alarmTime);
            mTvAlarmDate.setText(alarmDateTime.formatDate());
            mTvAlarmTime.setText(alarmDateTime.formatTime());
        }
        // After 500 ms the update button is shown, the status checkbox is set, and the alarm
        // switch is turned on if the calendar has an alarm. Turning the switch on runs
        // onSwitchChanged. Because alarmDateTime was already filled above, it is not 0, so the
        // loaded alarm is kept rather than replaced by the start time.
        Single.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mFabBtnUpdate.show();
                        if (EditActivity.this.calendar.getAlarmTime() > 0) {
                            mSwitchAlarm.setChecked(true);
                        }
                        mCheckStatus.setChecked(EditActivity.this.calendar.getStatus() == 1);
                    }
                });
        // Matches against the groups the adapter already holds. If none are loaded yet, showGroups
        // does the matching later.
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            if (this.calendar.getGroupId() == groupAdapter.getGroup(i).getId()) {
                groupId = this.calendar.getGroupId();
                mTvGroup.setText(groupAdapter.getGroup(i).getName());
                break;
            }
        }
    }


    @Override
    public void showGroups(List<Group> groups) {
        // A null or empty list leaves the adapter, groupId and the label unchanged.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        groupAdapter.setGroups(groups);
        // The first group is the default, and the calendar's own group replaces it if it is in the
        // list. For example, with groups A(3) and B(7), a calendar in group 7 gets groupId 7 and
        // label B, while one in group 9 stays on 3 and A.
        groupId = groups.get(0).getId();
        mTvGroup.setText(groups.get(0).getName());
        if (calendar != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (calendar.getGroupId() == groups.get(i).getId()) {
                    groupId = calendar.getGroupId();
                    mTvGroup.setText(groups.get(i).getName());
                    break;
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The presenter's editing state chooses the title, and the delete menu is inflated only
        // when editing.
        int title = ((EditPresenter) presenter).isEditing() ? R.string.edit_calendar_title :
                R.string.create_calendar_title;
        getSupportActionBar().setTitle(title);
        if (((EditPresenter) presenter).isEditing()) {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_delete) {
            // The calendar is deleted only after the user confirms with OK. Cancel just closes the
            // dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_calendar)
                    .setMessage(R.string.delete_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((EditPresenter) presenter).deleteCalendar();
                        }
                    })
                    .show();
        }
        // The superclass handler runs for every item, including home and delete.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The group at the tapped position becomes the current choice, and the popup closes if it
        // is still showing.
        Group group = groupAdapter.getGroup(position);
        groupId = group.getId();
        mTvGroup.setText(group.getName());
        if (groupPopup.isShowing()) {
            groupPopup.dismiss();
        }
    }

    @Override
    public void showTitle(int title) {
        getSupportActionBar().setTitle(title);
    }
}
