/*
 * Shows calendar entries under titled, coloured headers in an expandable list, built on the base
 * adapter's flat-position table. Sections given to setSections supply each header's title, colour
 * and entries. Each entry row shows title, relative start time, optional content, an alarm icon,
 * finished state and group name. Delete mode swaps the status checkbox for a selection checkbox
 * whose state lives in a set of entry ids. Status checkbox clicks are reported to the status
 * listener as group and child indices. removeChild edits the lists passed to setSections in place.
 */
package io.github.tellario.simpledo.page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 正在进行的事务适配器.
 */
public class InProgressAdapter extends ExpandableAdapter {

    /**
     * Header data; index i here is group i in the base class's section table.
     */
    private List<GroupSection> sections;
    private Context context;
    private boolean deleteMode; // 另一种状态：删除页面
    /**
     * Ids of entries ticked in delete mode, kept by id rather than by position so removals and
     * rebinds do not shift the selection.
     */
    private Set<Long> selectedIds;
    private OnStatusChangeListener statusListener;

    public InProgressAdapter(Context context) {
        this.context = context;
        selectedIds = new HashSet<>();
    }

    @Override
    public int getGroupCount() {
        // Returns 0 until sections are set, which is also the state when the base constructor
        // first builds its table.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public TypedViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_status, parent, false);
        return new GroupViewHolder(view);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void onBindGroupViewHolder(TypedViewHolder viewHolder, int gindex) {
        GroupSection sec = sections.get(gindex);
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        holder.tvTitle.setText(sec.title);
        // The colour is passed straight to setTextColor, so it must be a resolved colour value,
        // not a resource id.
        holder.tvTitle.setTextColor(sec.color);
    }

    @Override
    public void onBindChildViewHolder(TypedViewHolder viewHolder, int gindex, int cindex) {
        final Calendar calendar = getChild(gindex, cindex);
        final ChildViewHolder holder = (ChildViewHolder) viewHolder;

        holder.tvTitle.setText(calendar.getTitle());
        String relTime = RelativeDateFormat.formatRelativeDate(context, calendar.getStartTime());
        holder.tvTime.setText(relTime);

        // TextUtils.isEmpty also accepts null, so missing content collapses the row's content line
        // too.
        if (TextUtils.isEmpty(calendar.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(calendar.getContent());
        }

        // Any positive alarm time shows the icon; zero or a negative value hides it.
        int alarmVisible = calendar.getAlarmTime() > 0 ? View.VISIBLE : View.GONE;
        holder.imgAlarm.setVisibility(alarmVisible);

        // status 1: finished, shown greyed out and struck through
        if (calendar.getStatus() == 1) {
            holder.cbStatus.setChecked(true);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_gray));
            // Setting and clearing only the strike-through bit keeps other paint flags. Clearing
            // it in the other branch matters because a recycled row may still carry it.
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
            holder.tvGroupName.setText("");
            holder.tvGroupName.setVisibility(View.GONE);
        }

        // Delete mode shows only the selection checkbox, ticked from selectedIds; normal mode
        // shows only the status checkbox.
        if (deleteMode) {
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

        // Toggles this entry's id and rebinds just this row so the checkbox matches the set. The
        // position is read at click time because the row may have moved since binding.
        holder.cbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIds.contains(calendar.getId())) {
                    selectedIds.remove(calendar.getId());
                } else {
                    selectedIds.add(calendar.getId());
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        holder.cbStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status clicks reach only the listener given to setOnStatusChangeListener. With
                // none set, nothing is reported.
                if (statusListener != null) {
                    int pos = holder.getAdapterPosition();
                    statusListener.onStatusChanged(getGroupPosition(pos),
                            getChildPosition(pos));
                }
            }
        });
    }

    public void setSections(List<GroupSection> sections) {
        // Keeps the list itself and refreshes everything, which makes the base observer rebuild
        // its table from the new counts.
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Switching mode in either direction drops any selection before every row is rebound.
        this.selectedIds.clear();

        notifyDataSetChanged();
    }

    @Override
    public TypedViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_calendar, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getChildCount(int groupPosition) {
        GroupSection sec = sections.get(groupPosition);
        return sec.children == null ? 0 : sec.children.size();
    }

    public Calendar getChild(int gindex, int cindex) {
        return sections.get(gindex).children.get(cindex);
    }

    public Set<Long> getSelectedIds() {
        // Returns the live set, so callers see later toggles.
        return selectedIds;
    }

    public void toggleSelection(int gpos, int cpos) {
        // Same toggle as the delete checkbox, but driven by indices. The row is the group row plus
        // child index plus one, so a group at 3 with child 0 refreshes row 4.
        long id = getChild(gpos, cpos).getId();
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }

        int pos = getFlatPosition(gpos, cpos);
        notifyItemChanged(pos);
    }

    public void removeChild(int gindex, int cindex) {
        // Removes the entry from the section's own list. If it was the last one, the group goes
        // too, and two rows (header and that entry) are reported removed from the header's flat
        // position. Both positions here are read from the base table before the notification
        // reaches the observer that rebuilds it.
        GroupSection group = sections.get(gindex);
        group.children.remove(cindex);

        if (group.children.isEmpty()) {
            sections.remove(gindex);

            int pos = getSectionFlatPosition(gindex);
            notifyItemRangeRemoved(pos, 2);
        } else {
            int pos = getFlatPosition(gindex, cindex);
            notifyItemRemoved(pos);
        }
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(int groupPosition, int childPosition);
    }

    public static class GroupSection {
        public long upperBound;
        public String title;
        public int color;
        /**
         * Final and created with the section, so each section always has a list to add entries to.
         */
        public final List<Calendar> children = new ArrayList<>();
    }

    class ChildViewHolder extends TypedViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.cb_status)
        CheckBox cbStatus; // 用于设置状态
        @BindView(R.id.img_alarm)
        ImageView imgAlarm;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;        // 父活动名称
        @BindView(R.id.cb_delete)
        CheckBox cbDelete; // 用于标记删除

        public ChildViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields here, so they are usable as soon as the
            // holder exists.
            ButterKnife.bind(this, itemView);
        }
    }

    class GroupViewHolder extends TypedViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
