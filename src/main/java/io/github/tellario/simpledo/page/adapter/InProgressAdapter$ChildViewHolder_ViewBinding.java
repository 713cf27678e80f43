/*
 * Binds the seven views of a calendar row by resource id into the fields of
 * InProgressAdapter.ChildViewHolder, and clears them again. The constructor fills each field from
 * the row view and fails with a message naming the field if a view is missing or of the wrong
 * type. unbind nulls the same fields and the stored target.
 */
package io.github.tellario.simpledo.page.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;

public class InProgressAdapter$ChildViewHolder_ViewBinding<T extends InProgressAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public InProgressAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.cbStatus = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'cbStatus'", CheckBox.class);
    target.imgAlarm = Utils.findRequiredViewAsType(source, R.id.img_alarm, "field 'imgAlarm'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.cbDelete = Utils.findRequiredViewAsType(source, R.id.cb_delete, "field 'cbDelete'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.cbStatus = null;
    target.imgAlarm = null;
    target.tvTime = null;
    target.tvGroupName = null;
    target.cbDelete = null;

    this.target = null;
  }
}
