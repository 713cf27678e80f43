/*
 * Checks search matching through the real screen: a keyword hits a to-do when it occurs in the
 * title or the content, in any letter case, and results follow start-time order. A null title or
 * content must not break matching, and an empty keyword must return nothing.
 */
package io.github.tellario.simpledo.page.search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.github.tellario.simpledo.Wait;

import static io.github.tellario.simpledo.page.search.SearchActivityTest.add;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    /**
     * Sets the query without submitting, waits for results, then joins each result's title
     * followed by ";". A null title therefore shows up as "null;".
     */
    private String find(SearchActivity s, String keyword) {
        s.mSearchView.setQuery(keyword, false);
        Wait.idle();
        String titles = "";
        for (int i = 0; i < s.calendarAdapter.getItemCount(); i++) {
            titles += s.calendarAdapter.getItem(i).getTitle() + ";";
        }
        return titles;
    }

    @Test
    public void matchesTitleOrContentInAnyCase() {
        add("gamma", "delta", 3);
        add("Alpha", null, 1);
        add(null, "BETA notes", 2);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("Alpha;", find(s, "ALPHA"));
        assertEquals("null;", find(s, "beta"));
        // "Ta" occurs in "BETA notes" (hour 2) and in "delta" (hour 3), so the null-titled to-do
        // is listed first.
        assertEquals("null;gamma;", find(s, "Ta"));
        assertEquals("", find(s, "x"));
        assertEquals("gamma;", find(s, "gamma"));
        assertEquals("", find(s, ""));
    }
}
