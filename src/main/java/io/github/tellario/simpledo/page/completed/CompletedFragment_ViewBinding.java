/*
 * Fills the three view fields of a CompletedFragment from an inflated view by resource id, and
 * clears them again on unbind. Utils.findRequiredViewAsType fails when a view is missing or has a
 * different type, and names the field in its message.
 */
package io.github.tellario.simpledo.page.completed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.widget.EmptyRecyclerView;

public class CompletedFragment_ViewBinding<T extends CompletedFragment> implements Unbinder {
  protected T target;

  public CompletedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_calendar, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
