/*
 * Shows calendar entries in a RecyclerView, one row per entry, with the title and content
 * highlighting a search keyword, a relative start time, an alarm icon, a group name and a done
 * checkbox. In selection mode the done checkbox is swapped for a delete checkbox whose state comes
 * from a set of selected entry ids, toggled through toggleSelection. Clicks on the done checkbox
 * are passed to an OnStatusClickListener with the row's current position. Rows read their entries
 * through getItem of ListDataAdapter.
 */
package io.github.tellario.simpledo.page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import java.util.HashSet;
import java.util.Set;

public class CalendarAdapter extends ListDataAdapter<Calendar, RecyclerView.ViewHolder> {

    private Context context;

    /**
     * When true, rows show the delete checkbox instead of the done checkbox.
     */
    private boolean selectionMode;
    /**
     * Entry ids rather than positions, so a selection stays with its entry when rows move.
     */
    private Set<Long> selectedIds;

    /**
     * Stored lower-cased by setKeyword; null until setKeyword is first called, which the isEmpty
     * checks treat as no keyword.
     */
    private String keyword;

    private OnStatusClickListener listener;

    public CalendarAdapter(Context context) {
        this.context = context;
        this.selectedIds = new HashSet<>();
    }

    public interface OnStatusClickListener {
        void onStatusClick(int position);
    }

    class CalendarViewHolder extends ItemClickAdapter.ClickViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content) TextView tvContent;
        @BindView(R.id.cb_status) CheckBox cbStatus;
        @BindView(R.id.img_alarm) ImageView imgAlarm;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_group_name) TextView tvGroupName;
        @BindView(R.id.cb_delete) CheckBox cbDelete;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class StatusViewHolder extends ItemClickAdapter.ClickViewHolder {
        @BindView(R.id.tv_title) TextView tvTitle;

        protected StatusViewHolder() {
            super(null);
        }
    }

    /**
     * Colours only the first match, compared case-insensitively: with keyword buy and text Buy
     * milk, lowerVal is buy milk, indexStart is 0 and the span covers characters 0 to 3 of the
     * original text. Null or empty text gives an empty string.
     */
    public SpannableString highlightKeyword(String text) {
        SpannableString spannable;
        if (TextUtils.isEmpty(text)) {
            spannable = new SpannableString("");
        } else {
            String lowerVal = text.toLowerCase();
            // keyword must already be lower case, which setKeyword ensures, because only the text
            // is lower-cased here.
            if (!TextUtils.isEmpty(keyword) && lowerVal.contains(keyword)) {
                spannable = new SpannableString(text);
                int indexStart = lowerVal.indexOf(keyword);
                if (indexStart >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hintColorAccent)), indexStart, indexStart + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                spannable = new SpannableString(text);
            }
        }

        return spannable;
    }

    public CalendarViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    // adapter callbacks, forwarded to the typed versions
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a calendar row; onBindViewHolder casts on that basis.
        return createTypedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CalendarViewHolder) holder, position);
    }

    public void bindViewHolder(final CalendarViewHolder holder, int position) {
        Calendar calendar = getItem(position);

        if (!TextUtils.isEmpty(keyword)) {
            holder.tvTitle.setText(highlightKeyword(calendar.getTitle()));
        } else {
            holder.tvTitle.setText(calendar.getTitle());
        }
        holder.tvTime.setText(RelativeDateFormat.formatRelativeDate(context, calendar.getStartTime()));
        if (TextUtils.isEmpty(calendar.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(keyword)) {
                holder.tvContent.setText(highlightKeyword(calendar.getContent()));
            } else {
                holder.tvContent.setText(calendar.getContent());
            }
        }

        // The alarm icon shows only for a positive alarm time; zero or less hides it.
        int alarmVisible = calendar.getAlarmTime() > 0 ? View.VISIBLE : View.GONE;
        holder.imgAlarm.setVisibility(alarmVisible);

        // Status 1 marks an entry done: checked, gray and struck through. Both branches set or
        // clear the strike flag because recycled holders keep the previous row's paint flags.
        if (calendar.getStatus() == 1) {
            holder.cbStatus.setChecked(true);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.cbStatus.setChecked(false);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Group group = calendar.getGroup();
        if (group != null) {
            holder.tvGroupName.setText(group.getName());
            holder.tvGroupName.setVisibility(View.VISIBLE);
        } else {
            // Text and visibility are reset for entries without a group so a recycled row does not
            // show an old name.
            holder.tvGroupName.setText("");
            holder.tvGroupName.setVisibility(View.GONE);
        }

        if (selectionMode) {
            holder.cbStatus.setVisibility(View.GONE);
            holder.cbDelete.setVisibility(View.VISIBLE);

            if (selectedIds.contains(calendar.getId())) {
                holder.cbDelete.setChecked(true);
            } else {
                holder.cbDelete.setChecked(false);
            }
        } else {
            holder.cbStatus.setVisibility(View.VISIBLE);
            holder.cbDelete.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind and read getAdapterPosition at click time, so
        // they act on the row's current position, not the one it was bound at.
        holder.cbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(holder.getAdapterPosition());
            }
        });

        holder.cbStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusClick(holder.getAdapterPosition());
                }
            }
        });

    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.selectedIds.clear();
        // Clears the selection on every mode switch and redraws all rows so the checkboxes swap.
        notifyDataSetChanged();
    }

    public Set<Long> getSelectedIds() {
        // Returns the live set, so later toggles and mode switches change what the caller holds.
        return selectedIds;
    }

    public void setKeyword(String keyword) {
        //keyword高亮
        if (TextUtils.isEmpty(keyword)) {
            // No refresh is triggered; rows show the new keyword only when they are bound again.
            this.keyword = "";
        } else {
            this.keyword = keyword.toLowerCase();
        }
    }

    /**
     * Adds the row's id if it is absent and removes it if present, then calls notifyItemChanged
     * with the same position.
     */
    public void toggleSelection(int position) {
        Calendar calendar = getItem(position);
        long id = calendar.getId();
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
    }

}
