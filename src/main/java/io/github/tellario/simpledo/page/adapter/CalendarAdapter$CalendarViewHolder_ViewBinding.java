/*
 * Looks up the seven child views of a calendar row by id under the given source and stores them in
 * the holder's fields; unbind sets them all back to null so the holder stops referencing them.
 */
package io.github.tellario.simpledo.page.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;

public class CalendarAdapter$CalendarViewHolder_ViewBinding<T extends CalendarAdapter.CalendarViewHolder> implements Unbinder {
    protected T target;

    public CalendarAdapter$CalendarViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at bind time, naming the field, if the view is missing or not of the
        // expected type, rather than leaving a null field to fail later.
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
        // Unbinding twice is an error since the target is cleared at the end.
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
