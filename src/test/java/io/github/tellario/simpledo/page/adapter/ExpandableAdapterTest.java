/*
 * Checks how InProgressAdapter maps flat RecyclerView rows to sections and children, and how a
 * header click reaches the group listener. Headers are view type 1 and children type 2; a header's
 * child position is -1. A collapsed section keeps its header row but drops its children from the
 * count.
 */
package io.github.tellario.simpledo.page.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.data.model.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {

    /**
     * Sections hold blank Calendar objects, since only the number of children affects positions.
     */
    static InProgressAdapter.GroupSection section(int children) {
        InProgressAdapter.GroupSection s = new InProgressAdapter.GroupSection();
        for (int i = 0; i < children; i++) s.children.add(new Calendar());
        return s;
    }

    static void assertRowThrows(InProgressAdapter adapter, int row) {
        try {
            // Rows outside 0 to itemCount - 1 must throw ArrayIndexOutOfBoundsException; any other
            // exception fails the test.
            adapter.getGroupPosition(row);
            fail("row " + row);
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void flatPositionsFollowSectionsAndTheirExpandedState() {
        Context context = RuntimeEnvironment.getApplication();
        InProgressAdapter adapter = new InProgressAdapter(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setSections(Arrays.asList(section(2), section(0), section(3)));

        // Three headers plus 2 + 0 + 3 children make 8 rows.
        assertEquals(8, adapter.getItemCount());
        // Row by row: header 0, its two children, the empty header 1, header 2, then its three
        // children.
        int[] types = {1, 2, 2, 1, 1, 2, 2, 2};
        int[] groups = {0, 0, 0, 1, 2, 2, 2, 2};
        int[] children = {-1, 0, 1, -1, -1, 0, 1, 2};
        for (int row = 0; row < 8; row++) {
            assertEquals(types[row], adapter.getItemViewType(row));
            assertEquals(groups[row], adapter.getGroupPosition(row));
            assertEquals(children[row], adapter.getChildPosition(row));
        }
        // Section 1's header follows header 0 and its two children, at row 3.
        assertEquals(3, adapter.getSectionFlatPosition(1));
        // Section 2's header sits at row 4, so its child 1 is at 4 + 1 + 1 = 6.
        assertEquals(6, adapter.getFlatPosition(2, 1));
        assertRowThrows(adapter, 8);
        assertRowThrows(adapter, -1);

        adapter.setExpanded(0, false);
        // Collapsing section 0 removes its two children, which leaves 6 rows.
        assertEquals(6, adapter.getItemCount());
        // The headers now fill rows 0 to 2, so section 2's header is at row 2.
        assertEquals(2, adapter.getSectionFlatPosition(2));
        assertEquals(1, adapter.getGroupPosition(1));
        assertEquals(2, adapter.getGroupPosition(3));
        // Row 3 is the first child of section 2, right after the three headers.
        assertEquals(0, adapter.getChildPosition(3));
        assertRowThrows(adapter, 6);
    }

    @Test
    public void headerClickReachesTheGroupListener() {
        // The themed context lets the adapter's row layouts resolve their theme attributes when
        // they inflate.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        InProgressAdapter adapter = new InProgressAdapter(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Two empty sections give only two header rows, so child 1 is section 1's header.
        adapter.setSections(Arrays.asList(section(0), section(0)));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnGroupClickListener(new ExpandableAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int groupIndex) {
                clicked.add(groupIndex);
            }
        });
        // Measuring and laying out make the RecyclerView create and bind its rows, so getChildAt
        // returns real views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
