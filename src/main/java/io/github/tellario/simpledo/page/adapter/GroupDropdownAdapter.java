/*
 * Feeds a list of Group records to an AdapterView, one row per group showing its name and, when
 * enabled, a delete button. setGroups swaps the list and refreshes, and getCount treats a missing
 * list as empty. Delete clicks are passed back by row position to the listener set with
 * setOnDeleteListener.
 */
package io.github.tellario.simpledo.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Group;

import java.util.List;

public class GroupDropdownAdapter extends BaseAdapter {
    private List<Group> groups;
    private Context context;
    private OnGroupDeleteListener deleteListener;
    /**
     * Set only by the constructor; false hides every delete button.
     */
    private boolean showDelete;

    public GroupDropdownAdapter(Context context) {
        this(context, false);
    }


    public GroupDropdownAdapter(Context context, boolean showDelete) {
        this.context = context;
        this.showDelete = showDelete;
    }

    public Group getGroup(int position) {
        return groups.get(position);
    }

    public void setOnDeleteListener(OnGroupDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the group's own id as the row id.
        return groups.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered, so a recycled row arrives with the
        // previous row's button state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.group_dropdown_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_group_name);
        ImageButton imgBtnDelete = convertView.findViewById(R.id.imgBtn_delete);

        Group g = getGroup(position);
        tvName.setText(g.getName());

        long id = g.getId();
        // Resets to visible with no listener first, so a recycled row that hid its button or
        // pointed at another position does not carry that state over.
        imgBtnDelete.setVisibility(View.VISIBLE);
        imgBtnDelete.setOnClickListener(null);
        // groups with the reserved ids -1 and -2 get no delete button
        if (showDelete && id != -1L && id != -2L) {
            imgBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // Reports the position captured at bind time; the listener is read at
                        // click time, so it may be set after the rows exist.
                        deleteListener.onGroupDelete(position);
                    }
                }
            });
        } else {
            imgBtnDelete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public interface OnGroupDeleteListener {
        void onGroupDelete(int position);
    }
}
