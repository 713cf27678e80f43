/*
 * Base RecyclerView adapter that turns row clicks and long clicks into calls on two optional
 * listeners, passing the row view and its current adapter position. Holders extending
 * ClickViewHolder wire the shared handlers once, in their constructor. The handlers read the
 * listener fields at click time, so listeners may be set or replaced after rows are created.
 */
package io.github.tellario.simpledo.page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView封装
 */

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    class ClickViewHolder extends RecyclerView.ViewHolder {
        public ClickViewHolder(View itemView) {
            super(itemView);
            // The two handler fields below are initialized after super returns and before this
            // body runs, so they are not null here even though they are declared later.
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when clicked, so it follows rows that moved since
                    // binding.
                    itemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            }
        };

        // falls back to the click listener when no long-click listener is set
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(itemView, getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getAdapterPosition());
                    return true;
                }
                return false;
            }
        };
    }
}
