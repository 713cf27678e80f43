/*
 * Loads the pending calendar entries of one group and sorts them into up to four sections:
 * overdue, today, within seven days, and later. Each section has an upper bound on an entry's
 * start time, measured from the start of today. Sections left empty are dropped before the view
 * sees them. Each load runs on the I/O scheduler and reports on the main thread, and a new load
 * disposes the previous one so an older result cannot arrive after a newer request. Completing an
 * entry saves it in the background, then cancels its alarm, or on failure restores the status and
 * reloads.
 */
package io.github.tellario.simpledo.page.inProgress;

import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.CalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.page.adapter.InProgressAdapter;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.BasePage;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InProgressPresenter extends BasePage {

    private InProgressView view;
    private CalendarDataSource repository;
    private long groupId;
    private Disposable disposable;

    public InProgressPresenter(long groupId, InProgressView view, CalendarDataSource repository) {
        this.groupId = groupId;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void start() {
        super.start();
        // Each start of the page reloads the list.
        loadCalendars();
    }

    /**
     * Changing the group reloads at once, in place of any load still running.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
        loadCalendars();
    }

    public void completeCalendar(final Calendar calendar) {
        // mark as completed
        calendar.setStatus(1);
        calendar.setCompletedTime(System.currentTimeMillis());
        repository.updateCalendar(calendar)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        CalendarApplication.getInstance().notifyDataChanged();
                        // The alarm is cancelled only after the update reports success. On error
                        // the list is loaded again, so the item, still pending, shows once more.
                        AlarmUtil.cancelAlarm(view.getContext(), calendar.getId());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only the status is reset; the completion time set above stays on the
                        // object.
                        calendar.setStatus(0);
                        loadCalendars();
                    }
                });
    }

    public void loadCalendars() {
        // After dispose() the subscription reports itself disposed, so the check below passes and
        // a fresh load always starts.
        if (disposable != null) disposable.dispose();
        if (disposable == null || disposable.isDisposed()) {
            repository.getPendingCalendars(groupId, -1, -1)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<Calendar>, List<InProgressAdapter.GroupSection>>() {
                        @Override
                        public List<InProgressAdapter.GroupSection> apply(List<Calendar> calendars) throws Exception {
                            // 建组
                            List<InProgressAdapter.GroupSection> groups = buildGroups();
                            // 填入日历
                            long todayMs = RelativeDateFormat.startOfToday();
                            // The loop relies on calendars arriving sorted by start time. Each
                            // section takes entries from the head of the remaining list and stops
                            // at the first one at or past its bound. Taken entries are removed, so
                            // later sections only see what is left. Example: an entry two days
                            // ahead makes the overdue and today passes break at once. The week
                            // pass then takes it, since 172,800,000 is below 604,800,000.
                            for (InProgressAdapter.GroupSection group : groups) {
                                Iterator<Calendar> iterator = calendars.iterator();
                                while (iterator.hasNext()) {
                                    Calendar next = iterator.next();
                                    // This compares the offset from the start of today with the
                                    // section's upper bound. A start at 10:00 today gives
                                    // 36,000,000 ms: that is not below 0, so not overdue, and
                                    // below 86,400,000, so today. A start exactly at midnight
                                    // gives 0 and counts as today: each bound is exclusive.
                                    if (next.getStartTime() - todayMs >= group.upperBound) break;
                                    group.children.add(next);
                                    iterator.remove();
                                }
                            }
                            // Sections with no entries are removed, so the view shows only headers
                            // that have rows.
                            Iterator<InProgressAdapter.GroupSection> iterator = groups.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().children.isEmpty()) iterator.remove();
                            }
                            return groups;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<InProgressAdapter.GroupSection>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                            // The subscription is kept so the next call can cancel this load
                            // before it delivers.
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(List<InProgressAdapter.GroupSection> calendarGroups) {
                            disposable.dispose();
                            view.hideRefreshing();
                            view.showCalendars(calendarGroups);
                        }

                        @Override
                        public void onError(Throwable t) {
                            disposable.dispose();
                            // On failure the view keeps its previous list; a message is shown and
                            // the refresh indicator is stopped.
                            view.showLongMessage(R.string.calendar_query_error);
                            view.hideRefreshing();
                            Log.w("InProgressPresenter", "load in-progress error:"
                                    + t.getClass().getSimpleName() + "\n" + t.getMessage());
                        }
                    });
        }
    }

    /**
     * Builds the four empty sections in ascending bound order, which the grouping loop needs: with
     * sorted input, each entry lands in the first section whose bound exceeds its offset. The
     * bounds are 0 for overdue, 86,400,000 ms for one day, 604,800,000 ms for seven days, and
     * Long.MAX_VALUE for the rest. Titles and colors come from the view's resources.
     */
    public List<InProgressAdapter.GroupSection> buildGroups() {

        List<InProgressAdapter.GroupSection> groups = new ArrayList<>();

        InProgressAdapter.GroupSection overdue = new InProgressAdapter.GroupSection();
        overdue.title = view.getStringRes(R.string.out_of_date);
        overdue.color = view.getColorRes(R.color.text_red);
        overdue.upperBound = 0;
        groups.add(overdue);

        InProgressAdapter.GroupSection today = new InProgressAdapter.GroupSection();
        today.title = view.getStringRes(R.string.today);
        today.color = view.getColorRes(R.color.colorPrimary);
        today.upperBound = 24 * 60 * 60 * 1000;
        groups.add(today);

        InProgressAdapter.GroupSection thisWeek = new InProgressAdapter.GroupSection();
        thisWeek.title = view.getStringRes(R.string.this_week);
        thisWeek.color = view.getColorRes(R.color.text_gray);
        thisWeek.upperBound = 7 * 24 * 60 * 60 * 1000;
        groups.add(thisWeek);

        InProgressAdapter.GroupSection future = new InProgressAdapter.GroupSection();
        future.title = view.getStringRes(R.string.in_the_future);
        future.color = view.getColorRes(R.color.text_gray);
        future.upperBound = Long.MAX_VALUE;
        groups.add(future);

        return groups;
    }

    /**
     * Adds to BaseView the two calls the presenter makes after a load: showing the finished
     * sections and stopping the refresh indicator.
     */
    public interface InProgressView extends BaseView {

        void showCalendars(List<InProgressAdapter.GroupSection> groups);

        void hideRefreshing();
    }
}
