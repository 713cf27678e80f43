/*
 * Runs keyword searches and completion toggles against the calendar repository for a
 * SearchResultView. search first cancels any search still in flight through the shared disposable
 * field. It then loads every calendar, keeps those whose title or content contains the keyword
 * regardless of case, sorts them by start time and delivers the list on the main thread. Blank
 * keywords and errors deliver null instead. toggleComplete flips the status, saves it on an io
 * thread, then broadcasts a data change and sets or cancels that entry's alarm.
 */
package io.github.tellario.simpledo.page.search;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.data.CalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.BasePage;

import java.util.Comparator;
import java.util.List;

public class SearchPresenter extends BasePage {
    private SearchResultView view;
    private CalendarDataSource repository;
    /**
     * Holds the most recent search subscription so the next keystroke can cancel it before a stale
     * result reaches the view.
     */
    private Disposable disposable;

    public SearchPresenter(SearchResultView view, CalendarDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Status 1 counts as complete and becomes 0; any other value becomes 1 (0 → 1, and also 2 →
     * 1). The completed time is stamped in both directions.
     */
    public void toggleComplete(final Calendar calendar) {
        int status = calendar.getStatus();
        if (status == 1) {
            calendar.setStatus(0);
        } else {
            calendar.setStatus(1);
        }
        calendar.setCompletedTime(System.currentTimeMillis());

        // No observeOn is applied, so accept runs on an io scheduler thread.
        repository.updateCalendar(calendar)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        CalendarApplication.getInstance().notifyDataChanged();
                        // An alarm is re-armed only when the entry is now incomplete and its alarm
                        // lies in the future. Marking an entry done always cancels its alarm, and
                        // so does un-marking one whose alarm time has already passed.
                        if (calendar.getAlarmTime() > System.currentTimeMillis()
                                && calendar.getStatus() == 0) {
                            AlarmUtil.setAlarm(view.getContext(),
                                    calendar.getId(),
                                    calendar.getAlarmTime());
                        } else {
                            AlarmUtil.cancelAlarm(view.getContext(), calendar.getId());
                        }
                    }
                });
    }

    public void search(String keyword) {
        // Disposing first stops an older, slower search from overwriting the results of a newer
        // keyword.
        if (disposable != null) {
            disposable.dispose();
        }

        // Null or empty text reports null straight away on the calling thread, without touching
        // the repository.
        if (TextUtils.isEmpty(keyword)) {
            view.showSearchResults(null);
        } else {
            // Lowercased once here. Each title and content is lowercased the same way, so matching
            // ignores case.
            final String lowerKeyword = keyword.toLowerCase();
            repository.getAllCalendars()
                    .flatMapObservable(new Function<List<Calendar>, ObservableSource<Calendar>>() {
                        @Override
                        public ObservableSource<Calendar> apply(List<Calendar> calendars) throws Exception {
                            return Observable.fromIterable(calendars);
                        }
                    })
                    .filter(new Predicate<Calendar>() {
                        @Override
                        public boolean test(Calendar calendar) throws Exception {
                            // An entry matches on its title first, otherwise on its content.
                            // Example with keyword "Milk": title "Buy milk" matches; an empty
                            // title with content "milk list" matches; title "Eggs" with empty
                            // content does not.
                            boolean match = true;
                            String title = calendar.getTitle();
                            if (TextUtils.isEmpty(title) || !title.toLowerCase().contains(lowerKeyword)) {
                                String content = calendar.getContent();
                                if (TextUtils.isEmpty(content) || !content.toLowerCase().contains(lowerKeyword)) {
                                    match = false;
                                }
                            }
                            return match;
                        }
                    })
                    .sorted(new Comparator<Calendar>() {
                        @Override
                        public int compare(Calendar o1, Calendar o2) {
                            return Long.compare(o1.getStartTime(), o2.getStartTime());
                        }
                    })
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<Calendar>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Set in onSubscribe, before any result arrives, so a search started
                            // right after this one can already cancel it.
                            disposable = d;
                            addDisposable(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are reported exactly like a blank keyword.
                            view.showSearchResults(null);
                        }

                        @Override
                        public void onSuccess(List<Calendar> calendars) {
                            view.showSearchResults(calendars);
                        }
                    });
        }
    }

    public interface SearchResultView extends BaseView {
        void showSearchResults(List<Calendar> calendars);
    }
}
