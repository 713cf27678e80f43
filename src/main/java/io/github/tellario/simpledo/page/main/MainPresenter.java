/*
 * Loads, adds and deletes groups and deletes calendars through a CalendarDataSource, reporting
 * results to a MainView. Loading starts in create, and each successful group add or delete reloads
 * the list, so showGroups sees current data. Every list handed to showGroups has a -1 entry first
 * and a -2 "new group" entry last, which MainActivity relies on. Deletions also refresh the pages
 * and call CalendarApplication.notifyDataChanged.
 */
package io.github.tellario.simpledo.page.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.CalendarDataSource;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.util.BasePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainPresenter extends BasePage {

    private MainView view;
    private CalendarDataSource repository;

    public MainPresenter(MainView view, CalendarDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Implemented by MainActivity. showGroups receives the decorated group list, and refreshPages
     * retargets the cached pages.
     */
    public interface MainView extends BaseView {

        void showGroups(List<Group> groups);

        void refreshPages();

    }

    /**
     * position chooses the page type in MainActivity's pager adapter, where 1 selects the
     * completed page. title is the tab label.
     */
    public static class TabInfo {
        public int position;
        public String title;

        public TabInfo(int position, String title) {
            this.position = position;
            this.title = title;
        }
    }

    /**
     * Loading runs on the Schedulers.io() scheduler, and results are delivered on the main thread.
     * The subscription is handed to addDisposable.
     */
    private void loadGroups(){

        repository.getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Group>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<Group> groups) {
                        // The repository's list is modified in place, so it must be mutable.
                        // Example: [A(3), B(5)] becomes [all(-1), A, B, new(-2)].
                        groups.add(0, new Group(-1L, view.getStringRes(R.string.group_all), view.getColorRes(R.color.colorPrimary)));
                        groups.add(new Group(-2L, view.getStringRes(R.string.group_new), view.getColorRes(R.color.colorPrimary)));

                        view.showGroups(groups);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, a "no group" entry with id -1 and the "new group" entry
                        // still let the user pick a view or create a group.
                        List<Group> groups = new ArrayList<Group>();
                        groups.add(new Group(-1L, view.getStringRes(R.string.no_group), view.getColorRes(R.color.colorPrimary)));
                        groups.add(new Group(-2L, view.getStringRes(R.string.group_new), view.getColorRes(R.color.colorPrimary)));

                        view.showGroups(groups);
                        Log.w("Main", "load group error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
                    }
                });

    }

    /**
     * The group load starts right after base creation, so the view must already be able to take
     * showGroups.
     */
    @Override
    public void create(Bundle data) {
        super.create(data);
        loadGroups();
    }

    /**
     * On success it reloads groups, refreshes the pages, shows a message and broadcasts the data
     * change. The returned Boolean is not inspected. Errors are only logged.
     */
    public void deleteGroup(final Group group) {
        repository.deleteGroup(group.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean deleted) throws Exception {
                        loadGroups();

                        view.refreshPages();
                        view.showQuickMessage(R.string.delete_group_success);

                        CalendarApplication.getInstance().notifyDataChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Log.w("MainPresenter", "delete group error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
                    }
                });
    }

    /**
     * TextUtils.isEmpty rejects both null and "". The Group is built with a null id, and no
     * subscribeOn or observeOn is applied to this call.
     */
    public void addGroup(String groupName) {
        if (!TextUtils.isEmpty(groupName)) {
            Group group = new Group(null, groupName, view.getColorRes(R.color.colorPrimary));
            repository.insertGroup(group).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    loadGroups();
                    view.showQuickMessage(R.string.add_group_success);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    Log.w("MainPresenter", "add group error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
                }
            });
        }
    }

    /**
     * Refreshing pages and notifying the application happen only on success. MainActivity has
     * already left batch mode by the time this result arrives.
     */
    public void deleteCalendars(Set<Long> calendarIds) {
        repository.deleteCalendars(calendarIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        view.showQuickMessage(R.string.delete_calendar_success);
                        CalendarApplication.getInstance().notifyDataChanged();
                        view.refreshPages();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("MainPresenter", "delete error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
                    }
                });
    }

}
