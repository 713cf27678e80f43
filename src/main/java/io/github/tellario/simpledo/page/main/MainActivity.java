/*
 * Shows the schedules of one selected group in tabbed pages, with a dropdown to switch, add or
 * delete groups and a batch-delete mode. MainPresenter loads the groups and calls back showGroups,
 * which picks the current group (falling back to the first entry) and creates the tabs the first
 * time. The pager adapter builds and caches one InProgressFragment and one CompletedFragment, then
 * pushes the group id and edit mode into them. Batch mode lives in batchMode and changes only
 * through editModeListener, which the fragments also receive, so the menu, add button, bar colours
 * and fragments switch together.
 */
package io.github.tellario.simpledo.page.main;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.BaseActivity;
import io.github.tellario.simpledo.page.BaseFragment;
import io.github.tellario.simpledo.page.Presenter;
import io.github.tellario.simpledo.page.about.AboutActivity;
import io.github.tellario.simpledo.page.adapter.GroupDropdownAdapter;
import io.github.tellario.simpledo.page.completed.CompletedFragment;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.inProgress.InProgressFragment;
import io.github.tellario.simpledo.page.main.MainPresenter.TabInfo;
import io.github.tellario.simpledo.page.search.SearchActivity;
import io.github.tellario.simpledo.page.setting.SettingActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        GroupDropdownAdapter.OnGroupDeleteListener,
        MainPresenter.MainView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_group)
    TextView mTvGroupName;
    @BindView(R.id.tab_group)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.fab_add)
    FloatingActionButton mFabAdd;

    /**
     * current group id
     */
    private long groupId;

    /**
     * groups of calendar
     */
    private List<Group> groups;


    private ListPopupWindow groupPopup;
    private GroupDropdownAdapter groupAdapter;
    private MainPagerAdapter pagerAdapter;

    /**
     * Written only by applyBatchMode. onPrepareOptionsMenu and isBatchMode read it.
     */
    private boolean batchMode;


    /**
     * Handed to both fragments, through newInstance and again in instantiateItem, so a page can
     * start or end batch mode for the whole screen.
     */
    EditModeListener editModeListener = new EditModeListener() {

        @Override
        public void setBatchMode(boolean batchMode) {
            applyBatchMode(batchMode, true);
        }

        // batchMode is set before invalidateOptionsMenu because the rebuilt menu reads it in
        // onPrepareOptionsMenu. pagerAdapter must already exist, so this only works after
        // setupViews.
        public void applyBatchMode(boolean mode, boolean animate) {
            batchMode = mode;
            pagerAdapter.setBatchMode(mode);
            invalidateOptionsMenu();

            if (mode) {// enter edit mode
                mFabAdd.hide();
                // Entering batch mode fades from the primary colour to the accent colour. Leaving
                // runs the same pair the other way round.
                animateBarColors(getColorRes(R.color.colorPrimary), getColorRes(R.color.hintColorAccent), animate);
                mToolbar.setTitle(R.string.delete_calendar_title);
                mTvGroupName.setVisibility(View.GONE);
                // The home item this enables is handled in onOptionsItemSelected, where it turns
                // batch mode off.
                setHomeEnabled(true);
            } else {// enter normal mode
                mFabAdd.show();
                animateBarColors(getColorRes(R.color.hintColorAccent), getColorRes(R.color.colorPrimary), animate);
                // The title is blanked because the group name TextView, shown again below, stands
                // in for it in normal mode.
                mToolbar.setTitle("");
                mTvGroupName.setVisibility(View.VISIBLE);
                setHomeEnabled(false);
            }
        }

        @Override
        public boolean isBatchMode() {
            return batchMode;
        }
    };


    /**
     * With animate set, ArgbEvaluator blends each colour channel over 500 ms and applies every
     * step to the app bar. Without it, the bar jumps straight to the target colour. The status bar
     * is only coloured on API 21+, where Window.setStatusBarColor exists.
     */
    private void animateBarColors(int from, int to, boolean animate) {
        if (animate) {
            ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    mAppbarLayout.setBackgroundColor(color);
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(color);
                    }
                }
            });
            va.setDuration(500);
            va.start();
        } else {
            mAppbarLayout.setBackgroundColor(to);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(to);
            }
        }

    }

    /**
     * The raw text is passed on as typed. addGroup ignores an empty name and reloads the group
     * list after a successful insert.
     */
    private void showNewGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_new_group, null, false);
        final EditText input = content.findViewById(R.id.edt_group_name);

        builder.setTitle(R.string.group_new).setView(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainPresenter) presenter).addGroup(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * setContentView must run before ButterKnife.bind, and setSupportActionBar before
     * getSupportActionBar, or the lookups find nothing. The pager adapter starts with no tabs, so
     * it counts 0 until showGroups supplies them.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        groupPopup = new ListPopupWindow(context);
        groupAdapter = new GroupDropdownAdapter(context, true);
        groupPopup.setAdapter(groupAdapter);

        // The group popup opens below the group name it is anchored to.
        groupPopup.setAnchorView(mTvGroupName);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        groupAdapter.setOnDeleteListener(this);

        groupPopup.setOnItemClickListener(this);

    }

    /**
     * The presenter's list has a -1 entry first and a -2 "new group" entry last. Example: groupId
     * 5 with the list [-1, 3, 5, -2] selects group 5. With groupId 7 nothing matches, so
     * groups.get(0) (id -1) becomes current and refreshFragments pushes -1 into the pages.
     */
    @Override
    public void showGroups(List<Group> groups) {

        this.groups = groups;
        // The field is overwritten even when the list is null or empty, but nothing else changes
        // in that case.
        if (this.groups == null || this.groups.isEmpty()) return;

        Group currentGroup = null;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == groupId) {
                currentGroup = groups.get(i);
                break;
            }
        }

        groupAdapter.setGroups(groups);

        if (currentGroup == null) {
            currentGroup = groups.get(0);
            groupId = currentGroup.getId();
            pagerAdapter.refreshFragments();
        }

        mTvGroupName.setText(currentGroup.getName());

        // Tabs are built only while the adapter has none, so later reloads after adding or
        // deleting a group keep the existing tabs. Each TabInfo takes its array index as position,
        // and the adapter treats position 1 as the completed page.
        if (pagerAdapter.getCount() == 0) {
            String[] tabs = getResources().getStringArray(R.array.default_tab);
            List<TabInfo> tabInfos = new ArrayList<>();
            if (tabs != null && tabs.length > 0) {
                for (int i = 0; i < tabs.length; i++) {
                    tabInfos.add(new TabInfo(i, tabs[i]));
                }
            }
            pagerAdapter.setTabs(tabInfos);
        }
    }


    @Override
    protected Presenter createPresenter(Intent intent) {
        return newPresenter(intent);
    }

    /**
     * Only reads the starting group id. The matching Group object is found later in showGroups.
     */
    protected MainPresenter newPresenter(Intent intent) {
        groupId = -1;
        if (intent != null) {
            groupId = intent.getLongExtra("groupID", -1);
        }

        return new MainPresenter(this, CalendarApplication.getInstance().getRepository());
    }

    /**
     * position indexes the dropdown adapter's list. If the deleted group was the current one, the
     * reload that follows finds no match in showGroups and falls back to the first entry.
     */
    @Override
    public void onGroupDelete(int position) {
        final Group group = groupAdapter.getGroup(position);

        new AlertDialog.Builder(context)
                .setTitle(R.string.delete_group)
                .setMessage(getString(R.string.group_delete_format, group.getName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainPresenter) presenter).deleteGroup(group);
                    }
                }).show();
    }


    @Override
    public void refreshPages() {
        pagerAdapter.refreshFragments();
    }

    @OnClick(R.id.fab_add)
    void onAddClick() {
        startActivity(EditActivity.createIntent(context, -1));
    }

    @OnClick(R.id.tv_group)
    void onGroupTitleClick() {
        if (!groupPopup.isShowing()) {
            groupPopup.show();
        }
    }

    /**
     * Id -2 is the "new group" entry the presenter appends. Picking it opens the name dialog and
     * leaves the popup open. Any other entry becomes current, and the cached fragments are
     * retargeted without being recreated.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = groupAdapter.getGroup(position);

        if (group.getId() == -2) {
            showNewGroupDialog();
        } else {
            groupId = group.getId();
            mTvGroupName.setText(group.getName());
            pagerAdapter.refreshFragments();


            if (groupPopup.isShowing()) {
                groupPopup.dismiss();
            }
        }
    }

    /**
     * Back closes the popup first, then leaves batch mode, and only then falls through to the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (groupPopup.isShowing()) {
            groupPopup.dismiss();
        } else if (editModeListener.isBatchMode()) {
            editModeListener.setBatchMode(false);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every branch still ends in the superclass call, whose value is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.menu_search) {
            startActivity(new Intent(context, SearchActivity.class));

        } else if (id == R.id.menu_setting) {
            startActivity(new Intent(context, SettingActivity.class));

        } else if (id == android.R.id.home) {
            editModeListener.setBatchMode(false);
        } else if (id == R.id.menu_delete) {
            // This is the union of the selections on both pages. An empty set only shows a hint,
            // with no dialog.
            final Set<Long> ids = pagerAdapter.getSelectedIds();
            if (!ids.isEmpty()) {
                new AlertDialog.Builder(context)

                        .setTitle(R.string.delete_calendar_title)
                        .setMessage(getString(R.string.delete_calendars_hint_format, ids.size()))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainPresenter) presenter).deleteCalendars(ids);
                                // Batch mode ends as soon as the delete is issued; it does not
                                // wait for the repository result.
                                editModeListener.setBatchMode(false);
                            }
                        })
                        .show();
            } else {
                showLongMessage(R.string.select_delete_schedules_empty);
            }
        } else if (id == R.id.menu_delete_batches) {
            editModeListener.setBatchMode(true);
        } else if (id == R.id.menu_add) {
            startActivity(EditActivity.createIntent(context, -1));
        } else if (id == R.id.menu_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The delete item shows only in batch mode, and the other looked-up items only outside it.
     * Each item is null-checked in case the menu lacks it. Returning true lets the menu display.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(R.id.menu_search);
        MenuItem setting = menu.findItem(R.id.menu_setting);
        MenuItem delete = menu.findItem(R.id.menu_delete);
        MenuItem deleteBatches = menu.findItem(R.id.menu_delete_batches);
        MenuItem add = menu.findItem(R.id.menu_add);


        if (delete != null) {
            delete.setVisible(batchMode);
        }
        if (search != null) {
            search.setVisible(!batchMode);
        }
        if (setting != null) {
            setting.setVisible(!batchMode);
        }
        if (deleteBatches != null) {
            deleteBatches.setVisible(!batchMode);
        }
        if (add != null) {
            add.setVisible(!batchMode);
        }

        return true;
    }

    /**
     * Leaving the screen always drops batch mode, so a returning user sees normal mode with the
     * colours already reset.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(editModeListener.isBatchMode()){
            editModeListener.setBatchMode(false);
        }
    }

    /**
     * Keeps one InProgressFragment and one CompletedFragment. It forwards group changes and edit
     * mode to them rather than replacing them.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<TabInfo> tabs;
        private InProgressFragment inProgressFragment;
        private CompletedFragment completedFragment;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged re-instantiate all pages.
         * FragmentPagerAdapter then reuses an attached fragment when its tag, built from
         * getItemId, still matches.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Any tab whose TabInfo.position is 1 gets the completed page. Every other tab gets
            // the in-progress page. A fragment is created once, with the groupId current at that
            // moment.
            if (tabs.get(position).position != 1) {
                if (inProgressFragment == null) {
                    inProgressFragment = InProgressFragment.newInstance(groupId, editModeListener);
                }
                fragment = inProgressFragment;
            } else {
                if (completedFragment == null) {
                    completedFragment = CompletedFragment.newInstance(groupId, editModeListener);
                }
                fragment = completedFragment;
            }
            return fragment;
        }

        /**
         * A fragment the system restored with the screen is handed back here instead of through
         * getItem, so it is kept and given the listener as well.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof InProgressFragment) {
                inProgressFragment = (InProgressFragment) fragment;
                inProgressFragment.setPageListener(editModeListener);
            } else {
                completedFragment = (CompletedFragment) fragment;
                completedFragment.setEditModeController(editModeListener);
            }
            return fragment;
        }

        public void setTabs(List<TabInfo> tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        public void setBatchMode(boolean mode) {
            if (inProgressFragment != null) {
                inProgressFragment.setEditMode(mode);
            }
            if (completedFragment != null) {
                completedFragment.setEditMode(mode);
            }
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        /**
         * Example: groupId 3 yields ids 3 and 4, and groupId -1 yields -1 and 0.
         * FragmentPagerAdapter uses these ids to tag and look up the fragments.
         */
        @Override
        public long getItemId(int position) {
            return groupId + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        /**
         * Fragments not created yet need nothing here, because getItem passes the current groupId
         * when it creates them.
         */
        public void refreshFragments() {
            if (inProgressFragment != null) {
                inProgressFragment.setGroupId(groupId);
            }
            if (completedFragment != null) {
                completedFragment.setGroupId(groupId);
            }
        }

        /**
         * Each fragment's selection is null-checked before merging. The HashSet drops duplicate
         * ids, and the result is a new set that is empty when nothing is selected.
         */
        public Set<Long> getSelectedIds() {
            Set<Long> ids = new HashSet<>();
            if (inProgressFragment != null
                    && inProgressFragment.getSelectedIds() != null) {
                ids.addAll(inProgressFragment.getSelectedIds());
            }
            if (completedFragment != null
                    && completedFragment.getSelectedIds() != null) {
                ids.addAll(completedFragment.getSelectedIds());
            }
            return ids;
        }
    }

    /**
     * Implemented by editModeListener and shared with both pages, so the activity and the
     * fragments agree on whether batch mode is on.
     */
    public interface EditModeListener {
        void setBatchMode(boolean mode);

        boolean isBatchMode();
    }

}
