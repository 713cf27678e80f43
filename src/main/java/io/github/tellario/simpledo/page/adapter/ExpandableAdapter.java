/*
 * Flattens groups, each followed by its children, into the single row list a RecyclerView shows,
 * and lets each group be expanded or collapsed. Subclasses report group and child counts and
 * create and bind the two row kinds. rebuildSections turns those counts into a table of Section
 * records holding each group's first flat position, child count and expanded flag. Every position
 * lookup, item count and view type reads that table, so it must be rebuilt whenever counts or
 * expanded flags change. The data observer does this on change, insert and remove notifications,
 * but only while the adapter is attached to a RecyclerView.
 */
package io.github.tellario.simpledo.page.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开组件的适配器
 */
public abstract class ExpandableAdapter<T extends ExpandableAdapter.TypedViewHolder>
        extends RecyclerView.Adapter {

    /**
     * One Section per group, in group order; this is the table behind every position lookup, and
     * rebuildSections replaces it wholesale.
     */
    private List<Section> sections;
    /**
     * Expanded flag given to groups that rebuildSections sees for the first time; groups already
     * in the table keep their own flag.
     */
    private boolean defaultExpanded = true;
    private OnGroupClickListener groupClickListener;
    private OnChildClickListener childClickListener;
    private OnChildLongClickListener childLongClickListener;
    /**
     * When true, a click on a group row also flips that group's expanded state before the group
     * listener is told.
     */
    private boolean clickToExpand = false;

    public ExpandableAdapter() {
        this(false);
    }

    public ExpandableAdapter(boolean clickToExpand) {
        this.clickToExpand = clickToExpand;
        // Builds the table at once so getItemCount has a value before any notification. This calls
        // the subclass's getGroupCount before the subclass constructor body has run, so that
        // override must cope with its fields still unset.
        rebuildSections();
    }

    // rebuilds the section table whenever the adapter data changes
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuildSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildSections();
        }
    };

    /**
     * Walks the groups, counting one row for the group plus its children when expanded, and
     * returns the first section whose running end passes the position. Example: group 0 expanded
     * with 2 children and group 1 collapsed with 3 give ends 3 and 4. Positions 0 to 2 map to
     * group 0 and 3 maps to group 1, while 4 or a negative position throws
     * ArrayIndexOutOfBoundsException.
     */
    private Section findSection(int flatPosition) {
        if (sections != null && flatPosition >= 0) {
            int nextTarget = 0;
            for (Section section : sections) {
                ++nextTarget;
                if (section.expanded) {
                    nextTarget += section.childCount;
                }
                if (flatPosition < nextTarget) {
                    return section;
                }
            }
        }
        throw new ArrayIndexOutOfBoundsException(flatPosition);
    }


    @Override
    public final int getItemCount() {
        // Counts rows the same way findSection does, so each position below this count resolves to
        // a section; one expanded group with 2 children plus one collapsed group give 4.
        int count = 0;
        if (sections != null) {
            for (Section section : sections) {
                // Group Item
                count += 1;
                // children
                if (section.expanded) {
                    count += section.childCount;
                }
            }
        }
        return count;
    }

    /**
     * Picks the factory by the type from getItemViewType, 1 meaning group. It stamps that type on
     * the holder so bindViewHolder can branch on it later; the unchecked cast relies on both
     * factories returning T.
     */
    public final T createTypedViewHolder(ViewGroup parent, int viewType) {
        TypedViewHolder vh;
        if (viewType == 1) {
            vh = onCreateGroupViewHolder(parent);
        } else {
            vh = onCreateChildViewHolder(parent);
        }
        vh.viewType = viewType;
        return (T) vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The same dataObserver is passed to unregisterAdapterDataObserver in
        // onDetachedFromRecyclerView, so the two calls must stay paired.
        registerAdapterDataObserver(dataObserver);
        // Replaces any animator already set on the RecyclerView so the insert and remove
        // notifications from setExpanded animate.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((T) holder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, notifications no longer rebuild the section table.
        unregisterAdapterDataObserver(dataObserver);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }


    // view type: 1 for a group row, 2 for a child row
    @Override
    public final int getItemViewType(int position) {
        // A row is a group row exactly when it equals some section's stored flat position, so this
        // is only right once the table reflects the current expanded flags.
        for (Section sec : sections) {
            if (sec.flatPosition == position) {
                return 1;
            }
        }
        return 2;
    }

    /* =================================================================== */
    /**                     toggleGroupStatus        */
    /* =================================================================== */

    /**
     * 修改指定组的展开或合并状态
     *
     * @param groupIndex 组位置
     * @param expand     是否展开
     */
    public void setExpanded(int groupIndex, boolean expand) {
        if (sections == null || groupIndex < 0 || groupIndex >= sections.size()) {
            throw new ArrayIndexOutOfBoundsException(groupIndex);
        }
        // Only the flag changes here. Flat positions of later groups are corrected when the insert
        // or remove notification reaches dataObserver and rebuilds the table. A group with no
        // children adds or removes no rows, so nothing is notified.
        Section section = sections.get(groupIndex);
        section.expanded = expand;

        if (section.childCount > 0) {
            int gpos = section.flatPosition;
            if (expand) {
                // Children occupy the rows just after the group row: a group at 3 with 2 children
                // inserts rows 4 and 5.
                notifyItemRangeInserted(gpos + 1, section.childCount);
            } else {
                notifyItemRangeRemoved(gpos + 1, section.childCount);
            }
        }
    }

    /* =================================================================== */
    /**                     设置点击事件        */
    /* =================================================================== */

    public interface OnGroupClickListener {
        void onGroupClick(int groupIndex);
    }

    public interface OnChildClickListener {
        void onChildClick(int groupIndex, int childIndex);
    }

    public interface OnChildLongClickListener {
        void onChildLongClick(int groupIndex, int childIndex);
    }

    /**
     * Listeners are read when a click happens, so one set after rows are bound still receives
     * clicks.
     */
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    /* =================================================================== */
    /**                     以下为抽象函数        */
    /* =================================================================== */
    /* =================================================================== */
    /**                     Group 模块的函数        */
    /* =================================================================== */

    public abstract int getGroupCount();

    public abstract T onCreateGroupViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(T holder, int groupIndex);

    /* =================================================================== */
    /**                     Child 模块的函数        */
    /* =================================================================== */

    public abstract int getChildCount(int groupIndex);

    public abstract T onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindChildViewHolder(T holder, int groupIndex, int childIndex);

    /* =================================================================== */
    /**                     以下为定义的非抽象函数        */
    /* =================================================================== */
    /* =================================================================== */
    /**                     工具方法        */
    /* =================================================================== */

    public int getFlatPosition(int groupIndex, int childIndex) {
        // Adds the child offset after the group row, so a group at flat 3 with child 1 gives 5. It
        // does not check that the group is expanded or that the child exists.
        int gpos = getSectionFlatPosition(groupIndex);
        return gpos + childIndex + 1;
    }

    public int getGroupPosition(int flatPosition) {
        return findSection(flatPosition).groupIndex;
    }

    public int getChildPosition(int flatPosition) {
        // Offset from the group row minus one, so a child row gives its child index and the group
        // row itself gives -1.
        return flatPosition - findSection(flatPosition).flatPosition - 1;
    }

    public int getSectionFlatPosition(int groupIndex) {
        // An index outside the table throws, as List.get does.
        return sections.get(groupIndex).flatPosition;
    }

    protected void rebuildSections() {
        // Reuses the Section at the same index when one exists, so expanded flags survive a
        // rebuild, and assigns flat positions cumulatively. Example: three groups with 2, 0 and 1
        // children, the second collapsed, get flat positions 0, 3 and 4, for 6 rows in total.
        List<Section> newSections = new ArrayList<>();

        int gc = getGroupCount();
        int preFlatPosition = 0;
        for (int gpos = 0; gpos < gc; gpos++) {
            Section sec = null;

            // Matching is by index, so an expanded flag belongs to a position in the group list
            // rather than to particular group data.
            if (sections != null && gpos < sections.size()) {
                // 对比更新内容
                sec = sections.get(gpos);
            }

            int nextFlatPosition = 0;
            int cc = getChildCount(gpos);
            if (sec == null) {
                // New groups start with defaultExpanded. groupIndex is set only here, which holds
                // because a reused section always comes from the same index.
                sec = new Section(gpos, preFlatPosition, cc, defaultExpanded);
                nextFlatPosition = preFlatPosition + 1;
                nextFlatPosition += sec.expanded ? cc : 0;
            } else {
                sec.flatPosition = preFlatPosition;
                sec.childCount = cc;
                nextFlatPosition = preFlatPosition + 1;
                nextFlatPosition += sec.expanded ? sec.childCount : 0;
            }
            newSections.add(sec);

            preFlatPosition = nextFlatPosition;
        }
        sections = newSections;
    }

    public final void bindViewHolder(final T holder, int position) {
        // The bind uses the position it is given, while the click handlers below recompute from
        // getAdapterPosition when clicked. Expanding or collapsing an earlier group moves rows
        // without rebinding them, so this keeps clicks on the row's current group and child.
        // Listeners are reassigned on every bind, so a recycled view drops handlers from its
        // previous role.
        Section sec = findSection(position);
        int groupIndex = sec.groupIndex;
        if (holder.viewType == 1) {
            // Group Item
            onBindGroupViewHolder(holder, groupIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the group up again at click time rather than reusing the sec from the
                    // bind, so the click acts on whatever group the row shows now.
                    Section sec = findSection(holder.getAdapterPosition());
                    if (clickToExpand) {
                        // Toggling runs before the listener call, so the listener sees the new
                        // expanded state.
                        setExpanded(sec.groupIndex, !sec.expanded);
                    }
                    if (groupClickListener != null) {
                        groupClickListener.onGroupClick(sec.groupIndex);
                    }
                }
            });
        } else {
            // Child Item
            int childIndex = getChildPosition(position);
            onBindChildViewHolder(holder, groupIndex, childIndex);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (childClickListener != null) {
                        childClickListener.onChildClick(getGroupPosition(pos),
                                getChildPosition(pos));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (childLongClickListener != null) {
                        childLongClickListener.onChildLongClick(getGroupPosition(pos),
                                getChildPosition(pos));
                        // The long press is consumed only when a listener handles it; otherwise
                        // false lets the view's default handling continue.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Mutable record of one group's place in the flat list: rebuildSections rewrites flatPosition
     * and childCount in place, and setExpanded flips expanded.
     */
    public class Section {
        int groupIndex;
        int flatPosition;
        int childCount;
        boolean expanded;

        public Section(int groupIndex, int flatPosition, int childCount, boolean expanded) {
            this.groupIndex = groupIndex;
            this.flatPosition = flatPosition;
            this.childCount = childCount;
            this.expanded = expanded;
        }
    }

    public class TypedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by createTypedViewHolder, not by the constructor; a holder made elsewhere
         * keeps 0, which bindViewHolder treats as a child row.
         */
        public int viewType;

        public TypedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
