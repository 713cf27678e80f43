/*
 * Drives the screen that creates, edits or deletes one calendar entry; calendarId is -1 for a new
 * entry and otherwise names the stored one. On create it sets the title, loads the entry when
 * editing, and loads the group list with a "no group" choice put first. Both loads run
 * asynchronously and deliver results on the main thread. Saving and deleting block the calling
 * thread on the repository, then notify the application, set or cancel the entry's alarm, and
 * report a code to the view: 1 insert, 2 update, 3 delete. calendarId survives recreation through
 * saveState and restoreState.
 */
package io.github.tellario.simpledo.page.edit;

import android.os.Bundle;
import android.util.Log;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.GreenDaoCalendarDataSource;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.page.BaseView;
import io.github.tellario.simpledo.util.AlarmUtil;
import io.github.tellario.simpledo.util.BasePage;

import java.util.ArrayList;
import java.util.List;

public class EditPresenter extends BasePage {

    private EditView view;
    private GreenDaoCalendarDataSource repository;
    private long calendarId;


    public EditPresenter(long calendarId, EditView view, GreenDaoCalendarDataSource repository) {

        this.calendarId = calendarId;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        loadCalendar();
        loadGroups();
    }

    /**
     * A calendar whose id is null is inserted, and the id returned by the repository is used; any
     * other calendar is updated under its own id. Both calls block until the repository finishes.
     * If any step throws, the exception is only logged and the view hears nothing, so no saved
     * message appears.
     */
    public void saveCalendar(Calendar calendar) {

        try {
            int saveType;
            // This local shadows the field, so saving a new calendar passes its new id to the
            // alarm and the view but leaves the field at -1.
            long calendarId;
            if (calendar.getId() == null) {
                // insert calendar
                saveType = 1;
                calendarId = repository.insertCalendar(calendar).blockingGet();
            } else {
                // update calendar
                calendarId = calendar.getId();
                saveType = 2;
                repository.updateCalendar(calendar).blockingGet();
            }

            CalendarApplication.getInstance().notifyDataChanged();
            // only a pending calendar with a future alarm time keeps its alarm
            if (calendar.getAlarmTime() > System.currentTimeMillis()
                    && calendar.getStatus() == 0) {
                AlarmUtil.setAlarm(view.getContext(), calendarId, calendar.getAlarmTime());
            } else {
                AlarmUtil.cancelAlarm(view.getContext(), calendarId);
            }
            view.showCalendarSaved(saveType, calendarId);
        } catch (Exception e) {
            Log.w("EditPresenter", "update calendar error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putLong("calendarID", calendarId);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // A missing key gives -1, which puts the presenter in create mode.
        calendarId = savedState.getLong("calendarID", -1);
    }

    public boolean isEditing() {
        return calendarId != -1;
    }

    public void loadCalendar() {
        // The title is set before the -1 check, so a new entry gets the create title even though
        // nothing is loaded.
        view.showTitle(isEditing() ? R.string.edit_calendar_title : R.string.create_calendar_title);
        if (calendarId == -1) return;

        repository.getCalendar(calendarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Calendar>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Calendar calendar) {
                        view.showCalendar(calendar);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.w("EditPresenter", "load calendar error:"
                                + t.getClass().getSimpleName() + "\n" + t.getMessage());
                    }
                });
    }

    public void loadGroups() {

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
                        // 添加一个“无分组”选项
                        groups.add(0, new Group(-1L, view.getStringRes(R.string.no_group),
                                view.getColorRes(R.color.colorPrimary)));
                        // The entry with id -1 sits at index 0, so it is the first choice.
                        // Inserting into the list assumes the repository returns a mutable list.
                        view.showGroups(groups);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the view still gets a list holding only the "no group" entry,
                        // so a group can always be chosen.
                        List<Group> groups = new ArrayList<>();
                        groups.add(new Group(-1L, view.getStringRes(R.string.no_group),
                                view.getColorRes(R.color.colorPrimary)));
                        view.showGroups(groups);

                        Log.w("EditPresenter", "load group error:" + t.getClass().getSimpleName() + "\n" + t.getMessage());
                    }
                });
    }

    public void deleteCalendar() {
        if (calendarId != -1) {
            try {
                // The alarm is cancelled and the view told only after the delete returns without
                // error.
                repository.deleteCalendar(calendarId).blockingGet();
                AlarmUtil.cancelAlarm(view.getContext(), calendarId);
                view.showCalendarSaved(3, calendarId);
            } catch (Exception e) {
                Log.w("EditPresenter", "delete calendar error:" + e.getClass().getSimpleName() + "\n" + e.getMessage());
            }
        }
        // This notification runs outside the id check and the try block, so it also fires for a
        // new entry and after a failed delete.
        CalendarApplication.getInstance().notifyDataChanged();
    }

    /**
     * Callbacks the screen implements. showCalendarSaved receives the 1, 2 or 3 save code and the
     * id involved.
     */
    public interface EditView extends BaseView {

        void showCalendar(Calendar calendar);

        void showGroups(List<Group> groups);

        void showCalendarSaved(int saveType, long calendarId);

        void showTitle(int idRes);
    }
}
