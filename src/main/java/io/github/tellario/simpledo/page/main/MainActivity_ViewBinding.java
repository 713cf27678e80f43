/*
 * Fills MainActivity's view fields by id, failing when a required view is missing or has the wrong
 * type. It also routes clicks on the group title and the add button to onGroupTitleClick and
 * onAddClick. unbind nulls those fields, detaches both click listeners and drops the stored views.
 */
package io.github.tellario.simpledo.page.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.page.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View groupTitleView;

  private View addButtonView;

  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click handler. The description string names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'mTvGroupName' and method 'onGroupTitleClick'");
    target.mTvGroupName = Utils.castView(view, R.id.tv_group, "field 'mTvGroupName'", TextView.class);
    groupTitleView = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive in quick
    // succession, so the popup or editor is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGroupTitleClick();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'mFabAdd' and method 'onAddClick'");
    target.mFabAdd = Utils.castView(view, R.id.fab_add, "field 'mFabAdd'", FloatingActionButton.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mAppbarLayout = null;
    target.mToolbar = null;
    target.mTvGroupName = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFabAdd = null;

    // Clearing the listener releases its reference to target, and nulling the stored view
    // completes the release.
    groupTitleView.setOnClickListener(null);
    groupTitleView = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
