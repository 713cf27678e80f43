/*
 * Loads the completed calendars of one group from the repository and hands them to the view. It
 * also moves a single calendar back to not completed. Both calls do the repository work on the io
 * scheduler and register each subscription through BasePage's addDisposable. Only one list load is
 * tracked at a time, because a new load disposes the one before it. start and setGroupId each
 * trigger a load.
 */
package io.github.tellario.simpledo.page.completed;

import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.CalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.BasePage;

import java.util.List;

public class CompletedPresenter extends BasePage {

    private CompletedView view;
    private CalendarDataSource repository;
    /**
     * Is -1 when no group was given, and is passed unchanged to getCompletedCalendars.
     */
    private long groupId;
    /**
     * Holds the subscription of the latest list load. It is disposed before a new load starts and
     * when that load finishes.
     */
    private Disposable disposable;

    public CompletedPresenter(long groupId, CompletedView view,
                              CalendarDataSource repository) {
        this.groupId = groupId;
        this.view = view;
        this.repository = repository;
    }


    public interface CompletedView extends BaseView {

        void stopRefreshing();

        void showCalendars(List<Calendar> data, boolean reload);
    }

    @Override
    public void start() {
        super.start();
        loadCalendars();
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
        loadCalendars();
    }

    public void markUncompleted(final Calendar calendar) {
        // Status 0 and completed time -1 are written onto the object before the update, so the
        // caller's object already shows the new state.
        calendar.setStatus(0);
        calendar.setCompletedTime(-1);
        // There is no observeOn here, so the callbacks run on the thread where the update
        // finishes, not necessarily the main thread.
        repository.updateCalendar(calendar)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        CalendarApplication.getInstance().notifyDataChanged();
                        // The alarm is set again only if its time is still ahead. For example, an
                        // alarm one hour from now is rescheduled, but one from a minute ago is
                        // not.
                        if (calendar.getAlarmTime() > System.currentTimeMillis()
                                && calendar.getStatus() == 0) {
                            AlarmUtil.setAlarm(view.getContext(), calendar.getId(),
                                    calendar.getAlarmTime());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Status 1 is put back on the object before the list is reloaded.
                        calendar.setStatus(1);
                        loadCalendars();
                    }
                });
    }

    public void loadCalendars() {
        // Disposing the previous load keeps an older result from arriving after a newer one and
        // overwriting it.
        if (disposable != null) {
            disposable.dispose();
        }
        repository.getCompletedCalendars(groupId, -1, -1, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Calendar>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<Calendar> calendars) {
                        // Here disposable is this same subscription, because a newer load would
                        // already have disposed this one before it could reach its callbacks.
                        disposable.dispose();
                        view.stopRefreshing();
                        view.showCalendars(calendars, true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        disposable.dispose();
                        view.showLongMessage(R.string.calendar_query_error);
                        // Logs the exception's simple class name and its message on two lines.
                        Log.w("CompletedPresenter",
                                "load data error:" + t.getClass().getSimpleName() + "\n" + t
                                        .getMessage());
                    }
                });
    }
}
