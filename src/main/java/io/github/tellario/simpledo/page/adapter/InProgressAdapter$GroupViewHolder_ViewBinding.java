/*
 * Binds the single title view of a group header row into InProgressAdapter.GroupViewHolder and
 * clears it on unbind, which may run only once because it nulls the stored target.
 */
package io.github.tellario.simpledo.page.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;

public class InProgressAdapter$GroupViewHolder_ViewBinding<T extends InProgressAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  public InProgressAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
