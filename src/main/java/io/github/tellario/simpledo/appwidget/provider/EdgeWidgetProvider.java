/*
 * Builds the edge-panel widget through the cocktail SDK. onUpdate inflates the edge list layout,
 * and bindWidgetViews wires the header buttons and attaches CalendarListService with the edge view
 * type. The result is pushed to each panel ID through SlookCocktailManager, and then the
 * application is asked to refresh widget data. Row clicks follow the same broadcast template path
 * as the desktop widget.
 */
package io.github.tellario.simpledo.appwidget.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.appwidget.AppWidgetReceiver;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.github.tellario.simpledo.page.search.SearchActivity;
import io.github.tellario.simpledo.page.setting.SettingActivity;

public class EdgeWidgetProvider extends SlookCocktailProvider {

    /**
     * Same wiring as DesktopWidgetProvider except for the main button's view ID and the viewType
     * passed to the service.
     */
    private void bindWidgetViews(Context context, RemoteViews remoteViews, int[] appWidgetIds) {
        Intent intentMain = new Intent(context, MainActivity.class);
        bindActivityClick(context, R.id.btn_remote_main, intentMain, remoteViews);

        Intent intentSetting = new Intent(context, SettingActivity.class);
        bindActivityClick(context, R.id.btn_remote_setting, intentSetting, remoteViews);

        Intent intentEdit = new Intent(context, EditActivity.class);
        // No calendarID extra here; row taps reach the editor through AppWidgetReceiver instead.
        bindActivityClick(context, R.id.btn_remote_add, intentEdit, remoteViews);
        
        Intent intentSearch = new Intent(context, SearchActivity.class);
        bindActivityClick(context, R.id.btn_remote_search, intentSearch, remoteViews);
        

        Intent intent = new Intent(context, CalendarListService.class);
        // viewTypeEdge makes the factory inflate edge_widget_calendar_item for each row.
        intent.putExtra("viewType", CalendarListService.viewTypeEdge);
        intent.putExtra("appWidgetIds", appWidgetIds);
        // Data that carries the extras: each host gets its own factory, filterEquals ignores extras.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.lv_remote_calendar, intent);
        // Shown while the list has no rows.
        remoteViews.setEmptyView(R.id.lv_remote_calendar, R.id.tv_empty);

        Intent intentTemplate = new Intent(context, AppWidgetReceiver.class);
        // The template holds only the receiver component; the action and calendarID come from each
        // row's fill-in intent.
        PendingIntent intentPendingTemplate = PendingIntent.getBroadcast(context,
                0, intentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.lv_remote_calendar, intentPendingTemplate);
    }

    private void bindActivityClick(Context context, int viewID, Intent intent,
                                          RemoteViews remoteViews) {
        // Request code 0 is shared, but the intents target different activities, so they do not
        // overwrite each other's PendingIntent.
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
    public void onUpdate(Context context, SlookCocktailManager slookCocktailManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.edge_widget_calendar_list);

        bindWidgetViews(context, remoteViews, appWidgetIds);

        for (int i = 0; i < appWidgetIds.length; i++) {
            // The same RemoteViews goes to every panel ID.
            slookCocktailManager.updateCocktail(appWidgetIds[i], remoteViews);
        }
        CalendarApplication.getInstance().notifyAppWidgetDataChanged();
    }
}
