/*
 * Builds the home-screen widget. onUpdate inflates the list layout, and bindWidgetViews wires the
 * header buttons to activities. It also hooks the list to CalendarListService with the desktop
 * view type and adds a broadcast template aimed at AppWidgetReceiver. The same views then go to
 * every widget ID, and the application is asked to refresh widget data.
 */
package io.github.tellario.simpledo.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.appwidget.AppWidgetReceiver;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.github.tellario.simpledo.page.search.SearchActivity;
import io.github.tellario.simpledo.page.setting.SettingActivity;

public class DesktopWidgetProvider extends AppWidgetProvider {



    /**
     * Row clicks work only as template plus fill-in: the template fixes the receiver, and each
     * row's fill-in intent adds the action and calendarID.
     */
    private void bindWidgetViews(Context context, RemoteViews remoteViews, int[] appWidgetIds) {
        Intent intentMain = new Intent(context, MainActivity.class);
        bindActivityClick(context, R.id.layout_title, intentMain, remoteViews);

        Intent intentSetting = new Intent(context, SettingActivity.class);
        bindActivityClick(context, R.id.btn_remote_setting, intentSetting, remoteViews);

        Intent intentEdit = new Intent(context, EditActivity.class);
        // Opens the editor with no calendarID, unlike row taps, which go through
        // EditActivity.createIntent.
        bindActivityClick(context, R.id.btn_remote_add, intentEdit, remoteViews);

        Intent intentSearch = new Intent(context, SearchActivity.class);
        bindActivityClick(context, R.id.btn_remote_search, intentSearch, remoteViews);

        Intent intent = new Intent(context, CalendarListService.class);
        intent.putExtra("viewType", CalendarListService.viewTypeDesktop);
        intent.putExtra("appWidgetIds", appWidgetIds);
        // Data that carries the extras: each host gets its own factory, filterEquals ignores extras.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.lv_remote_calendar, intent);
        // tv_empty shows in place of the list while the factory reports no rows.
        remoteViews.setEmptyView(R.id.lv_remote_calendar, R.id.tv_empty);

        Intent intentTemplate = new Intent(context, AppWidgetReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates,
        // refreshing its contents rather than creating another.
        PendingIntent intentPendingTemplate = PendingIntent.getBroadcast(context,
                0, intentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.lv_remote_calendar, intentPendingTemplate);
    }

    private void bindActivityClick(Context context, int viewID, Intent intent,
                                          RemoteViews remoteViews) {
        // All four buttons share request code 0, yet their intents name different activities, so
        // filterEquals tells them apart and each gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(viewID, pendingIntent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.desktop_widget_calendar_list);

        bindWidgetViews(context, remoteViews, appWidgetIds);

        // One RemoteViews object serves every ID, so all instances look the same.
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }

        // Runs only after every ID has its views and list adapter.
        CalendarApplication.getInstance().notifyAppWidgetDataChanged();
    }
}
