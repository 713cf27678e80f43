package io.github.tellario.simpledo.page.search;

import android.text.TextUtils;

import io.a.b.b;
import io.a.b_2;
import io.a.c_2;
import io.a.d.e;
import io.a.d.g;
import io.a.h;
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
    private b disposable;

    public SearchPresenter(SearchResultView view, CalendarDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Status 1 becomes 0, and any other value becomes 1. The completed time is stamped in both
     * directions.
     */
    public void toggleComplete(final Calendar calendar) {
        int status = calendar.getStatus();
        if (status == 1) {
            calendar.setStatus(0);
        } else {
            calendar.setStatus(1);
        }
        calendar.setCompletedTime(System.currentTimeMillis());

        repository.updateCalendar(calendar)
                .b(io.a.g.a.b())
                .a(new io.a.d.d<Boolean>() {
                    @Override
                    public void a(Boolean aBoolean) throws Exception {
                        CalendarApplication.getInstance().notifyDataChanged();
                        // The alarm is set again only for an item back at status 0 whose alarm is
                        // still in the future. Otherwise any alarm for the id is cancelled.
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
        // Disposing the previous search keeps an older, slower query from overwriting the results
        // of the newer one.
        if (disposable != null) {
            disposable.a();
        }

        // An empty or null keyword clears the results without touching the repository.
        if (TextUtils.isEmpty(keyword)) {
            view.showSearchResults(null);
        } else {
            // Matching ignores case. Keyword, title and content are all lower-cased with the
            // default locale.
            final String lowerKeyword = keyword.toLowerCase();
            repository.getAllCalendars()
                    .b(new e<List<Calendar>, c_2<Calendar>>() {
                        @Override
                        public c_2<Calendar> a(List<Calendar> calendars) throws Exception {
                            return b_2.a(calendars);
                        }
                    })
                    .a(new g<Calendar>() {
                        @Override
                        public boolean a(Calendar calendar) throws Exception {
                            // An item matches if its title contains the keyword, or failing that
                            // its content. Empty title and content never match.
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
                    .a(new Comparator<Calendar>() {
                        @Override
                        public int compare(Calendar o1, Calendar o2) {
                            // Results are ordered by start time, earliest first.
                            return Long.compare(o1.getStartTime(), o2.getStartTime());
                        }
                    })
                    .c()
                    .b(io.a.g.a.c())
                    .a(io.a.a.b.a.a())
                    .a(new h<List<Calendar>>() {
                        @Override
                        public void a(b d) {
                            // Kept for disposal on the next search, and also registered with the
                            // page.
                            disposable = d;
                            addDisposable(d);
                        }

                        @Override
                        public void a(Throwable e) {
                            // A failed search is shown as no results.
                            view.showSearchResults(null);
                        }

                        @Override
                        public void a(List<Calendar> calendars) {
                            view.showSearchResults(calendars);
                        }
                    });
        }
    }

    public interface SearchResultView extends BaseView<SearchPresenter> {
        void showSearchResults(List<Calendar> calendars);
    }
}
