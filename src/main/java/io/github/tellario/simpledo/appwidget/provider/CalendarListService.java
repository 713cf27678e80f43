/*
 * Supplies the rows of the calendar list shown in both the home-screen and edge widgets. A
 * provider binds with an intent whose viewType extra picks the row layout, and onGetViewFactory
 * builds a factory for that type. The factory fetches its list from the application in
 * onDataSetChanged, and getCount and getViewAt then read that list. Each row gets fill-in intents
 * that the host merges into the provider's broadcast template, so taps reach AppWidgetReceiver.
 */
package io.github.tellario.simpledo.appwidget.provider;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.data.model.Group;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import java.util.List;

public class CalendarListService extends RemoteViewsService {

    /**
     * Values for the viewType extra; getViewAt picks the edge layout for anything other than
     * viewTypeDesktop.
     */
    public static int viewTypeEdge = 1;
    public static int viewTypeDesktop = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("CalendarListService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("CalendarListService", "onDestroy");
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // An intent without the extra gets the desktop layout.
        int viewType = intent.getIntExtra("viewType", viewTypeDesktop);

        Log.i("CalendarListService", "onGetViewFactory");

        return new CalendarListFactory(viewType);
    }



    static class CalendarListFactory implements RemoteViewsFactory {

        /**
         * Null until onDataSetChanged first runs; getCount then reports 0, so no rows are
         * requested.
         */
        List<Calendar> calendars;
        int viewType;

        public CalendarListFactory(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public int getCount() {
            return calendars == null ? 0 : calendars.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host show its default loading view.
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews ;

            if (viewType == viewTypeDesktop) {
                remoteViews= new RemoteViews(
                        CalendarApplication.getInstance().getPackageName(),
                        R.layout.desktop_widget_calendar_item);
            } else {
                remoteViews= new RemoteViews(
                        CalendarApplication.getInstance().getPackageName(),
                        R.layout.edge_widget_calendar_item);
            }

            Calendar calendar = calendars.get(position);

            remoteViews.setTextViewText(R.id.tv_title, calendar.getTitle());
            // The date text is relative to now and is built from the start time.
            remoteViews.setTextViewText(R.id.tv_date,
                    RelativeDateFormat.formatRelativeDate(CalendarApplication.getInstance(),
                    calendar.getStartTime()));

            // Fill-in intents are merged into the list's broadcast template
            Intent intentView = new Intent();
            intentView.setAction("io.github.tellario.simpledo.appwidget.ACTION_DETAIL");
            // AppWidgetReceiver reads this ID; the detail and complete intents differ only in
            // their action.
            intentView.putExtra("calendarID", calendar.getId());
            remoteViews.setOnClickFillInIntent(R.id.item_root, intentView);

            Intent intentCompleted = new Intent();
            intentCompleted.setAction("io.github.tellario.simpledo.appwidget.ACTION_COMPLETED");
            intentCompleted.putExtra("calendarID", calendar.getId());
            remoteViews.setOnClickFillInIntent(R.id.img_complete, intentCompleted);

            // Only a positive alarm time shows the icon; GONE, unlike INVISIBLE, frees the space.
            if (calendar.getAlarmTime() > 0) {
                remoteViews.setViewVisibility(R.id.img_alarm, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.img_alarm, View.GONE);
            }

            Group group = calendar.getGroup();
            // Calendars with no group hide the label rather than showing empty text.
            if (group != null) {
                remoteViews.setViewVisibility(R.id.tv_group_name, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_group_name, group.getName());
            } else {
                remoteViews.setViewVisibility(R.id.tv_group_name, View.GONE);
            }

            return remoteViews;
        }

        @Override
        public int getViewTypeCount() {
            // One layout per factory, since viewType is fixed when the factory is built.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onCreate() {
            Log.i("CalendarListFactory", "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // Replaces the whole list on each refresh, and getViewAt rebuilds rows from it.
            calendars = CalendarApplication.getInstance().getWidgetCalendars();

            Log.i("CalendarListFactory", "onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Log.i("CalendarListFactory", "onDestroy");
        }
    }


}
