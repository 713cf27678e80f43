/*
 * Looks up the three views InProgressFragment needs from its inflated layout and stores them in
 * the fragment's fields. unbind() clears those fields and this object's own reference to the
 * fragment.
 */
package io.github.tellario.simpledo.page.inProgress;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.widget.EmptyRecyclerView;

public class InProgressFragment_ViewBinding<T extends InProgressFragment> implements Unbinder {
  protected T target;

  public InProgressFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_calendar, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as released, so a second unbind() throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
