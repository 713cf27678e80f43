/*
 * Shows the pending calendar entries of one group in an expandable list of sections built by
 * InProgressPresenter. A tap opens the entry for editing or, in batch mode, toggles its selection;
 * a long press turns batch mode on first. Batch mode itself is held by the MainActivity listener,
 * which must be set before any click arrives. Checking an entry's status marks it complete through
 * the presenter and removes the row at once.
 */
package io.github.tellario.simpledo.page.inProgress;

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
import io.github.tellario.simpledo.page.adapter.ExpandableAdapter;
import io.github.tellario.simpledo.page.adapter.InProgressAdapter;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.github.tellario.simpledo.widget.EmptyRecyclerView;

import java.util.List;
import java.util.Set;

public class InProgressFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        InProgressAdapter.OnStatusChangeListener, ExpandableAdapter.OnChildClickListener,
        ExpandableAdapter.OnChildLongClickListener, InProgressPresenter.InProgressView {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_calendar)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    InProgressAdapter adapter;
    MainActivity.EditModeListener pageListener;

    /**
     * The group id goes into the fragment arguments under "groupID". The listener is only held in
     * a field, so MainActivity hands it to a restored fragment again.
     */
    public static final InProgressFragment newInstance(long groupId, MainActivity.EditModeListener pageListener) {
        InProgressFragment fragment = new InProgressFragment();
        fragment.setPageListener(pageListener);
        Bundle args = new Bundle();
        args.putLong("groupID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPageListener(MainActivity.EditModeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setEmptyView(mTvEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new InProgressAdapter(context);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(this);
        // The swipe gesture is turned off, so onRefresh runs only when called directly;
        // hideRefreshing still resets the indicator after each load.
        mRefreshLayout.setEnabled(false);
        adapter.setOnChildClickListener(this);
        adapter.setOnChildLongClickListener(this);
        adapter.setOnStatusChangeListener(this);
        return view;
    }

    @Override
    public void onChildClick(int group, int child) {
        if (pageListener.isBatchMode()) {
            adapter.toggleSelection(group, child);
        } else {
            // enter EditActivity
            Calendar calendar = adapter.getChild(group, child);
            // The adapter's child at these positions supplies the id that the edit screen
            // receives. Request code 1 tags the result as coming from that screen.
            Intent intent = EditActivity.createIntent(context, calendar.getId());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Passes the group to the presenter, which reloads the list at once; the presenter must
     * already exist.
     */
    public void setGroupId(long groupId) {
        ((InProgressPresenter) presenter).setGroupId(groupId);
    }

    @Override
    public void showCalendars(List<InProgressAdapter.GroupSection> groups) {
        adapter.setSections(groups);
    }

    public void setEditMode(boolean editMode) {
        adapter.setDeleteMode(editMode);
    }

    @Override
    public void onChildLongClick(int group, int child) {
        // Batch mode is switched on before the toggle, so the long-pressed entry becomes the first
        // one selected. The adapter's delete mode is set from the listener's state as read back
        // after the change.
        if (!pageListener.isBatchMode()) {
            pageListener.setBatchMode(true);
            adapter.setDeleteMode(pageListener.isBatchMode());
        }
        adapter.toggleSelection(group, child);
    }

    @Override
    public void onRefresh() {
        ((InProgressPresenter) presenter).loadCalendars();
    }

    @Override
    public void hideRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the presenter exists, hence the null check. Each time the
        // page becomes visible, its list is reloaded.
        if (isVisibleToUser && presenter != null)
            ((InProgressPresenter) presenter).loadCalendars();
    }

    @Override
    public void onStatusChanged(int group, int child) {
        // The entry is read before the row is removed, since removal shifts positions. The row
        // goes away without waiting for the save; if the save fails, the presenter reloads the
        // list and the entry returns.
        Calendar calendar = adapter.getChild(group, child);
        ((InProgressPresenter) presenter).completeCalendar(calendar);
        adapter.removeChild(group, child);

    }

    protected InProgressPresenter providePresenter(Bundle arguments) {
        // The group id is read from the arguments and is -1 when there is none.
        long groupId = arguments != null ?
                arguments.getLong("groupID", -1) : -1;
        return new InProgressPresenter(groupId, this, CalendarApplication.getInstance().getRepository());
    }

    @Override
    protected Presenter createPresenter(Bundle arguments) {
        return providePresenter(arguments);
    }

    /**
     * Ids of the entries toggled in batch mode, as the adapter tracks them.
     */
    public Set<Long> getSelectedIds() {
        return adapter.getSelectedIds();
    }
}
