/*
 * Hides a floating action button while content scrolls down and shows it again when content
 * scrolls up; it is attached to a CoordinatorLayout as the button's behavior. onStartNestedScroll
 * opts in to vertical nested scrolls. onNestedScroll then picks hide or show from the sign of the
 * consumed vertical distance and the button's current visibility.
 */
package io.github.tellario.simpledo.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FabScrollHideBehavior extends FloatingActionButton.Behavior{

    public FabScrollHideBehavior() {
    }

    /**
     * This constructor is the one CoordinatorLayout calls when the behavior is named in a
     * layout_behavior XML attribute.
     */
    public FabScrollHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One listener is shared by every hide call; it only adjusts the visibility hide() leaves
     * behind.
     */
    FloatingActionButton.OnVisibilityChangedListener hideListener = new FloatingActionButton.OnVisibilityChangedListener() {
        @Override
        public void onHidden(FloatingActionButton fab) {
            // CoordinatorLayout passes no nested scrolls to the behavior of a GONE child. Left
            // GONE, the button would never get the upward scroll that shows it again, so it is
            // made INVISIBLE instead.
            if (fab.getVisibility() == View.GONE){
                fab.setVisibility(View.INVISIBLE);
            }
        }

    };


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Positive dyConsumed while VISIBLE calls hide with the listener; negative while not
        // VISIBLE calls show().
        if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide(hideListener);
        }else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any purely vertical scroll is accepted whatever super.onStartNestedScroll returns.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes,type);
    }
}
