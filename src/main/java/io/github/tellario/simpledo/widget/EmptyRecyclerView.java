/*
 * Shows either the list or an external empty view: whichever the adapter's item count selects is
 * VISIBLE and the other is GONE. setAdapter moves one data observer from the old adapter to the
 * new one. Every change notification the observer gets reruns the same check, as do setAdapter and
 * setEmptyView.
 */
package io.github.tellario.simpledo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an external view in place of the list when getItemCount() on the adapter returns 0.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until both an empty view and an adapter are set, so setAdapter and setEmptyView
     * can be called in either order.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregistering keeps changes in the old adapter from toggling views for a list that no
        // longer shows it.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Only changed, inserted and removed events are handled. Range-changed and moved events leave
     * the item count as it was.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged()                                           {updateEmptyState();}
        @Override public void onItemRangeInserted(int positionStart, int itemCount) {updateEmptyState();}
        @Override public void onItemRangeRemoved(int positionStart, int itemCount)  {updateEmptyState();}
    };
}
