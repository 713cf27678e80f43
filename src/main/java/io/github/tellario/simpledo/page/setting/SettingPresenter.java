/*
 * Deletes calendar entries older than a cutoff for a SettingView. The repository call runs on an
 * io thread and reports on the main thread. Progress is shown on subscribe and hidden on both
 * success and failure; success shows a short message, while failure is only logged. destroy runs
 * the base cleanup and then announces a data change through the application.
 */
package io.github.tellario.simpledo.page.setting;

import android.util.Log;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.util.BasePage;

public class SettingPresenter extends BasePage {
    private SettingView view;
    private GreenDaoCalendarDataSource repository;

    public SettingPresenter(SettingView view, GreenDaoCalendarDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * relativeTime is an absolute epoch-millisecond cutoff, already computed by the caller as now
     * minus the chosen span.
     */
    public void clearCalendars(long relativeTime) {
        CalendarApplication.getInstance().getRepository()
                .deleteCalendarsBefore(relativeTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base class so the deletion's subscription is tracked
                        // with the presenter's other disposables.
                        addDisposable(d);
                        view.showProgress();
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        view.hideProgress();
                        view.showQuickMessage(R.string.clear_task_completed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        // Failures reach only the log; the user is shown no message.
                        Log.w("SettingPresenter", "clear calendar error:" +
                                e.getClass().getSimpleName() + "\n" + e.getMessage());
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The notification is sent after super.destroy, once the base cleanup has run.
        CalendarApplication.getInstance().notifyDataChanged();
    }

    public interface SettingView extends BaseView {
        void showProgress();
        void hideProgress();
    }
}
