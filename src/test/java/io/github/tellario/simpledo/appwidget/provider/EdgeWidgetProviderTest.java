package io.github.tellario.simpledo.appwidget.provider;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        app.sendBroadcast(new Intent("com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE")
                .setPackage(app.getPackageName()).putExtra("cocktailIds", new int[]{5}));
        Wait.idle();
        RemoteViews views = SlookCocktailManager.getInstance(app).getCocktailViews(5);
        View panel = views.apply(app, new FrameLayout(app));
        panel.findViewById(R.id.btn_remote_main).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the list service gets the intent the panel gives its list
        Intent serviceIntent = null;
        for (Object action : (Iterable<?>) ReflectionHelpers.getField(views, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                serviceIntent = ReflectionHelpers.getField(action, "mIntent");
            }
        }
        RemoteViewsFactory factory = Robolectric.setupService(CalendarListService.class)
                .onGetViewFactory(serviceIntent);
        ListView list = DesktopWidgetProviderTest.fillList(panel, factory);
        assertEquals(R.layout.edge_widget_calendar_item, factory.getViewAt(0).getLayoutId());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Wait.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(id, opened.getLongExtra("calendarID", -1));
        assertEquals("Pay rent", DesktopWidgetProviderTest.editorTitle(opened));
    }
}
