/*
 * Keeps a list of items behind a RecyclerView, with the click handling of ItemClickAdapter. A null
 * list counts as empty, and setData stores the given list and refreshes every row. removeItem
 * edits that same list and notifies only the removed row.
 */
package io.github.tellario.simpledo.page.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 列表数据适配器
 *
 * @param <T>  数据类型
 * @param <VH> 视图类型
 */
public abstract class ListDataAdapter<T, VH extends RecyclerView.ViewHolder>
        extends ItemClickAdapter<VH> {

    protected List<T> data;

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public T getItem(int position) {
        // Null when no data is set; a position outside the list throws, as List.get does.
        return data == null ? null : data.get(position);
    }


    public T removeItem(int position) {
        T t = null;
        // A null list, or a position at or past the end, changes nothing and returns null.
        if (data != null && position < data.size()) {
            t = data.remove(position);
            notifyItemRemoved(position);
        }
        return t;
    }
}
