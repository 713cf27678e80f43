/*
 * Shows the completed calendars of one group in a list and lets the user open one for editing,
 * select several in batch mode, or tap a row's status to mark it not completed. The group id
 * travels in the arguments bundle under "groupID" and is read when the presenter is built. The
 * presenter loads the list on start and answers through showCalendars and stopRefreshing. Batch
 * mode is shared with the hosting activity through the edit-mode listener. The list is loaded
 * again when the page becomes visible or the group id changes.
 */
package io.github.tellario.simpledo.page.completed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.BaseFragment;
import io.github.tellario.simpledo.page.Presenter;
import io.github.tellario.simpledo.page.adapter.CalendarAdapter;
import io.github.tellario.simpledo.page.adapter.ItemClickAdapter;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.github.tellario.simpledo.widget.EmptyRecyclerView;

import java.util.List;
import java.util.Set;

public class CompletedFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        CalendarAdapter.OnStatusClickListener, ItemClickAdapter.OnItemClickListener,
        ItemClickAdapter.OnItemLongClickListener, CompletedPresenter.CompletedView {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_calendar)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Created in onCreateView, so the methods below that use it need the view to exist first.
     */
    CalendarAdapter adapter;
    /**
     * Not kept in the arguments bundle, so it exists only if newInstance or setEditModeController
     * set it. Both click handlers read it, so it must be set before the user can touch a row.
     */
    MainActivity.EditModeListener editModeController;

    /**
     * The group id goes into the arguments under "groupID", the key buildPresenter reads back. The
     * controller is set directly on the instance.
     */
    public static final CompletedFragment newInstance(long groupId,
                                                      MainActivity.EditModeListener controller) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupID", groupId);
        CompletedFragment fragment = new CompletedFragment();
        fragment.setEditModeController(controller);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEditModeController(MainActivity.EditModeListener controller) {
        this.editModeController = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        // The text view is handed to the list as its empty view.
        mRecyclerView.setEmptyView(mTvEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CalendarAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh starts disabled. The listener is still attached, so onRefresh runs only
        // once something enables the layout.
        mRefreshLayout.setEnabled(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnStatusClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    protected Presenter createPresenter(Bundle arguments) {
        return buildPresenter(arguments);
    }

    protected CompletedPresenter buildPresenter(Bundle arguments) {
        // Stays -1 when there are no arguments or the key is missing, and is passed on unchanged
        // to the presenter.
        long groupId = -1;
        if (arguments != null) {
            groupId = arguments.getLong("groupID", -1);
        }
        return new CompletedPresenter(groupId, this,
                CalendarApplication.getInstance().getRepository());
    }

    /**
     * The presenter stores the new id and reloads the list at once.
     */
    public void setGroupId(long groupId) {
        ((CompletedPresenter) presenter).setGroupId(groupId);
    }

    @Override
    public void onRefresh() {
        ((CompletedPresenter) presenter).loadCalendars();
    }

    @Override
    public void onItemClick(View v, int position) {
        // In batch mode a tap only toggles the row's selection and does not open the editor.
        if (editModeController.isBatchMode()) {
            adapter.toggleSelection(position);
        } else {
            Calendar calendar = adapter.getItem(position);
            Intent intent = EditActivity.createIntent(context, calendar.getId());
            // Opens EditActivity for this calendar's id with request code 1.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The first long press turns batch mode on, both in the host and in the adapter. Every
        // long press then toggles its row, so the row that started batch mode ends up selected.
        if (!editModeController.isBatchMode()) {
            editModeController.setBatchMode(true);
            adapter.setSelectionMode(editModeController.isBatchMode());
        }
        adapter.toggleSelection(position);
    }

    @Override
    public void stopRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showCalendars(List<Calendar> calendars, boolean reload) {
        // Replaces the adapter's whole data set with the loaded list.
        adapter.setData(calendars);
    }

    @Override
    public void onStatusClick(int position) {
        // The row is removed from the adapter before the update is stored, so it disappears at
        // once. On error markUncompleted loads the list again, so the row comes back.
        Calendar calendar = adapter.removeItem(position);
        ((CompletedPresenter) presenter).markUncompleted(calendar);
    }

    /**
     * Changes only the adapter's selection display. The host's batch flag is left untouched.
     */
    public void setEditMode(boolean editMode) {
        adapter.setSelectionMode(editMode);
    }

    /**
     * Returns the ids the adapter holds as selected.
     */
    public Set<Long> getSelectedIds() {
        return adapter.getSelectedIds();
    }

    // Reloads the list when the page becomes visible.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible before it has a presenter loads nothing here.
        if (isVisibleToUser && presenter != null) {
            ((CompletedPresenter) presenter).loadCalendars();
        }
    }
}
