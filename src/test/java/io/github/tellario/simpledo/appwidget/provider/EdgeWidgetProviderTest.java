/*
 * Checks the edge panel against the desktop widget. The panel update broadcast must build views
 * with a main-screen button, and a list whose rows use the edge layout, open the editor and
 * complete to-dos. Completing a to-do tells the cocktail manager to reload the panel's list.
 * listIntent finds, by reflection, the adapter intent that a RemoteViews hands its list. rowLayout
 * binds the service with that intent, as a host does. Together they show that one service gives
 * each host its own row layout.
 */
package io.github.tellario.simpledo.appwidget.provider;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static io.github.tellario.simpledo.CalendarApplicationTest.HOUR;
import static io.github.tellario.simpledo.CalendarApplicationTest.add;
import static io.github.tellario.simpledo.util.RelativeDateFormat.startOfToday;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdgeWidgetProviderTest {

    @Test
    public void edgePanelListsAndOpensPendingToDos() {
        Application app = RuntimeEnvironment.getApplication();
        long id = add("Pay rent", 0, startOfToday() + 20 * HOUR, -1, -1);
        // The cocktail update broadcast carries panel id 5, and the provider stores its views
        // under that id for the lookup below.
        app.sendBroadcast(new Intent("com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE")
                .setPackage(app.getPackageName()).putExtra("cocktailIds", new int[]{5}));
        Wait.idle();
        RemoteViews views = SlookCocktailManager.getInstance(app).getCocktailViews(5);
        // apply inflates the RemoteViews into real views; the FrameLayout only serves as the
        // parent for layout parameters.
        View panel = views.apply(app, new FrameLayout(app));
        panel.findViewById(R.id.btn_remote_main).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the list service gets the intent the panel gives its list
        RemoteViewsFactory factory = Robolectric.setupService(CalendarListService.class)
                .onGetViewFactory(listIntent(views));
        ListView list = DesktopWidgetProviderTest.fillList(panel, factory);
        // Edge rows use their own layout, not the desktop item layout.
        assertEquals(R.layout.edge_widget_calendar_item, factory.getViewAt(0).getLayoutId());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Wait.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(id, opened.getLongExtra("calendarID", -1));
        assertEquals("Pay rent", DesktopWidgetProviderTest.editorTitle(opened));

        // done from the panel: the to-do is completed and the panel's list told to reload
        List<String> reloads = SlookCocktailManager.getInstance(app).getDataChanged();
        // The test clears the manager's live list so that only the completion's reload is
        // recorded; the same reference is checked afterwards.
        reloads.clear();
        list.getChildAt(0).findViewById(R.id.img_complete).performClick();
        Wait.idle();
        assertEquals(1, CalendarApplication.getInstance().getRepository().getCalendar(id).blockingGet().getStatus());
        // The entry pairs panel id 5 with the list view id, as "5:" followed by the id.
        assertEquals(Arrays.asList("5:" + R.id.lv_remote_calendar), reloads);
    }

    /** The intent that a widget's or panel's views give the list service. */
    static Intent listIntent(RemoteViews views) {
        Intent intent = null;
        // Walks the private action list of the RemoteViews; if several adapter-intent actions
        // exist the last one wins, and null is returned if there are none.
        for (Object action : (Iterable<?>) ReflectionHelpers.getField(views, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                intent = ReflectionHelpers.getField(action, "mIntent");
            }
        }
        return intent;
    }

    /** The row layout of the factory that the service binds for the intent, as a host binds it. */
    static int rowLayout(CalendarListService service, Intent intent) {
        // Goes through onBind, as a real host does, and pulls the factory out of the returned
        // binder, so the choice made from the intent is exercised.
        RemoteViewsFactory factory = ReflectionHelpers.getField(service.onBind(intent), "mFactory");
        factory.onDataSetChanged();
        // Needs at least one row, which is why each caller adds a pending to-do first.
        return factory.getViewAt(0).getLayoutId();
    }

    @Test
    public void widgetAndPanelEachGetTheirOwnRows() {
        Application app = RuntimeEnvironment.getApplication();
        add("Pay rent", 0, startOfToday() + 20 * HOUR, -1, -1);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(DesktopWidgetProvider.class, R.layout.desktop_widget_calendar_list);
        // The shadow keeps each widget's last RemoteViews in its private widgetInfos map, keyed by
        // widget id.
        RemoteViews desktop = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(widgets,
                "widgetInfos")).get(widgetId), "lastRemoteViews");
        app.sendBroadcast(new Intent("com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE")
                .setPackage(app.getPackageName()).putExtra("cocktailIds", new int[]{6}));
        Wait.idle();
        RemoteViews edge = SlookCocktailManager.getInstance(app).getCocktailViews(6);

        // One service instance binds both intents, so the differing layouts come from the intents
        // alone.
        CalendarListService service = Robolectric.setupService(CalendarListService.class);
        assertEquals(R.layout.desktop_widget_calendar_item, rowLayout(service, listIntent(desktop)));
        assertEquals(R.layout.edge_widget_calendar_item, rowLayout(service, listIntent(edge)));
    }
}
