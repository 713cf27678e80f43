/*
 * Connects the edit screen's layout to EditActivity. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also attaches listeners that forward clicks,
 * and the alarm switch's checked changes, to the activity's handler methods. Views that get a
 * listener are also kept in this class's own fields, so unbind() can detach each listener and then
 * drop both the activity's references and its own. The superclass binds and unbinds whatever the
 * base activity declares, and both calls run it first.
 */
package io.github.tellario.simpledo.page.edit;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity_ViewBinding;

public class EditActivity_ViewBinding<T extends EditActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of these fields keeps a view that received a listener in the constructor. That is the
   * only way unbind() can reach the view to remove the listener again.
   */
  private View fabUpdateView;

  private View tvDateView;

  private View tvTimeView;

  private View switchAlarmView;

  private View tvAlarmDateView;

  private View tvAlarmTimeView;

  private View tvGroupView;

  public EditActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Utils.findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing from the layout or the view has another type. A layout change that drops or retypes
    // a view therefore breaks at bind time rather than later with a null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab_update, "field 'mFabBtnUpdate' and method 'onUpdateClick'");
    target.mFabBtnUpdate = Utils.castView(view, R.id.fab_update, "field 'mFabBtnUpdate'", FloatingActionButton.class);
    fabUpdateView = view;
    // DebouncingOnClickListener is ButterKnife's click listener that damps rapid repeated clicks
    // before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtTitle'", EditText.class);
    target.mCheckStatus = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'mCheckStatus'", AppCompatCheckBox.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onDateClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onTimeClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_alarm, "field 'mSwitchAlarm' and method 'onSwitchChanged'");
    target.mSwitchAlarm = Utils.castView(view, R.id.switch_alarm, "field 'mSwitchAlarm'", Switch.class);
    switchAlarmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSwitchChanged(isChecked);
      }
    });
    target.mLayoutAlarm = Utils.findRequiredViewAsType(source, R.id.layout_alarm, "field 'mLayoutAlarm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_alarm_date, "field 'mTvAlarmDate' and method 'onAlarmDateClick'");
    target.mTvAlarmDate = Utils.castView(view, R.id.tv_alarm_date, "field 'mTvAlarmDate'", TextView.class);
    tvAlarmDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_time, "field 'mTvAlarmTime' and method 'onAlarmTimeClick'");
    target.mTvAlarmTime = Utils.castView(view, R.id.tv_alarm_time, "field 'mTvAlarmTime'", TextView.class);
    tvAlarmTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'mTvGroup' and method 'onGroupClick'");
    target.mTvGroup = Utils.castView(view, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGroupClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind(), so clearing the fields below does not
    // depend on this.target after the base class has run.
    T target = this.target;
    super.unbind();

    target.mToolbar = null;
    target.mFabBtnUpdate = null;
    target.mEdtTitle = null;
    target.mCheckStatus = null;
    target.mEdtContent = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mSwitchAlarm = null;
    target.mLayoutAlarm = null;
    target.mTvAlarmDate = null;
    target.mTvAlarmTime = null;
    target.mTvGroup = null;

    // Listeners are removed before the views are dropped; otherwise a view still attached to the
    // layout would keep a handler that calls into the activity.
    fabUpdateView.setOnClickListener(null);
    fabUpdateView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    ((CompoundButton) switchAlarmView).setOnCheckedChangeListener(null);
    switchAlarmView = null;
    tvAlarmDateView.setOnClickListener(null);
    tvAlarmDateView = null;
    tvAlarmTimeView.setOnClickListener(null);
    tvAlarmTimeView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
  }
}
