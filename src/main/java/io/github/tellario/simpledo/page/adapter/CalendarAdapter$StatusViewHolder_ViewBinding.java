/*
 * Binds and clears the single title view of a status row held by CalendarAdapter.StatusViewHolder.
 */
package io.github.tellario.simpledo.page.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.github.tellario.simpledo.R;

public class CalendarAdapter$StatusViewHolder_ViewBinding<T extends CalendarAdapter.StatusViewHolder> implements Unbinder {
    protected T target;

    public CalendarAdapter$StatusViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, as the target is cleared once the field is reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;

        this.target = null;
    }
}
