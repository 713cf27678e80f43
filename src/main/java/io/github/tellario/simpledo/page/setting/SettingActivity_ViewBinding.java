/*
 * Binds SettingActivity's five view fields by id and wires four click handlers. Each handler goes
 * through DebouncingOnClickListener, which drops clicks that arrive in quick succession. The group
 * label is both a field and a click target. The three clear buttons have click handlers only, so
 * their views are kept in private fields just to detach the listeners on unbind. unbind nulls the
 * activity's fields and removes all four listeners.
 */
package io.github.tellario.simpledo.page.setting;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {
  private View groupView;
  private View clear30DaysView;
  private View clear90DaysView;
  private View clearYearView;

  /**
   * target is final so the anonymous click listeners can call its handler methods.
   */
  public SettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRbTimeQuantum = Utils.findRequiredViewAsType(source, R.id.rg_time_quantum, "field 'mRbTimeQuantum'", RadioGroup.class);
    // The description names both the field and the method, so a lookup failure reports every
    // binding that depends on this view.
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'mTvGroup' and method 'onGroupClick'");
    // castView checks that the view found is a TextView before it is assigned.
    target.mTvGroup = Utils.castView(view, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupClick();
      }
    });
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_ring, "field 'mSwitchRing'", SwitchCompat.class);
    target.mSwitchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'mSwitchVibrate'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_30_days, "method 'onAMonthClick'");
    clear30DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_90_days, "method 'onThreeMonthClick'");
    clear90DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_a_year, "method 'onAYearClick'");
    clearYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAYearClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mToolbar = null;
    target.mRbTimeQuantum = null;
    target.mTvGroup = null;
    target.mSwitchRing = null;
    target.mSwitchVibrate = null;

    // Each listener captures target. Clearing them stops the views from keeping the activity
    // reachable after unbind.
    groupView.setOnClickListener(null);
    groupView = null;
    clear30DaysView.setOnClickListener(null);
    clear30DaysView = null;
    clear90DaysView.setOnClickListener(null);
    clear90DaysView = null;
    clearYearView.setOnClickListener(null);
    clearYearView = null;
  }
}
