/*
 * Seeds three to-dos, opens search from the main menu's search item, and checks it end to end in
 * Robolectric: the empty view, which results match and in what order, highlighting of the matched
 * text, ticking a result, opening a result in the editor and closing search. The static add helper
 * inserts one to-do and returns its id by blocking on the repository; SearchPresenterTest imports
 * it. Each asynchronous step is followed by Wait.idle() before asserting, so the presenter's
 * results have reached the views.
 */
package io.github.tellario.simpledo.page.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.github.tellario.simpledo.CalendarApplication;
import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.data.model.Calendar;
import io.github.tellario.simpledo.page.edit.EditActivity;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.github.tellario.simpledo.util.RelativeDateFormat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Puts the to-do in group -1, starting the given number of hours after the start of today. The
     * 3600000L literal keeps the product in long arithmetic, so 30 hours gives 108000000 ms, which
     * is 06:00 tomorrow.
     */
    static long add(String title, String content, int hours) {
        Calendar c = new Calendar();
        c.setTitle(title);
        c.setContent(content);
        c.setGroupId(-1L);
        c.setStartTime(RelativeDateFormat.startOfToday() + hours * 3600000L);
        return CalendarApplication.getInstance().getRepository().insertCalendar(c).blockingGet();
    }

    @Test
    public void searchFromMainMenu() {
        // "late" starts at hour 30 and "early" at hour 6. "walk"/"dog" contains no "milk", so it
        // should never appear in results.
        long late = add("Buy MILK", "", 30);
        long early = add("shop", "Milk shake", 6);
        add("walk", "dog", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.idle();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        // Submitting "zzz" matches nothing, so the empty view must be visible.
        search.mSearchView.setQuery("zzz", true);
        Wait.idle();
        assertEquals(View.VISIBLE, search.mEmptyView.getVisibility());

        // The mixed-case "mIlk" is set without submitting and must still filter. It hits "MILK" in
        // one title and "Milk" in the other content, so matching ignores case.
        search.mSearchView.setQuery("mIlk", false);
        Wait.idle();
        RecyclerView rv = search.mRecyclerView;
        assertEquals(View.GONE, search.mEmptyView.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Results are ordered by start time: early (hour 6) comes before late (hour 30), although
        // late was inserted first.
        assertEquals(early, (long) search.calendarAdapter.getItem(0).getId());
        assertEquals(late, (long) search.calendarAdapter.getItem(1).getId());
        // Measuring and laying out the list makes it create row views; without this getChildAt
        // would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        Spanned title = (Spanned) ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Row 1 is "Buy MILK": the highlight runs from index 4 to 8, covering exactly "MILK".
        assertEquals(4, title.getSpanStart(spans[0]));
        assertEquals(8, title.getSpanEnd(spans[0]));
        Spanned content = (Spanned) ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText();
        // Row 0's content "Milk shake" is highlighted at its start, ending at index 4 after
        // "Milk".
        assertEquals(4, content.getSpanEnd(content.getSpans(0, 9, ForegroundColorSpan.class)[0]));

        // Ticking the checkbox on the late row must store status 1 for that to-do in the
        // repository.
        rv.getChildAt(1).findViewById(R.id.cb_status).performClick();
        Wait.idle();
        assertEquals(1, CalendarApplication.getInstance().getRepository().getCalendar(late).blockingGet().getStatus());

        // Clicking the "shop" row finishes search and starts the editor, which must load that
        // to-do's title.
        rv.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        Wait.idle();
        assertEquals("shop", ((TextView) edit.findViewById(R.id.edt_title)).getText().toString());

        // A fresh search screen built from the same intent must finish when the search view's
        // close button is clicked.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search.findViewById(R.id.search_close_btn).performClick();
        assertTrue(search.isFinishing());
    }
}
