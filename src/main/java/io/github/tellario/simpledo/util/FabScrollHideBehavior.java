package io.github.tellario.simpledo.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Kept apart from the default Behavior so a layout can attach it to a FloatingActionButton and
 * react to vertical nested scrolls.
 */
public class FabScrollHideBehavior extends FloatingActionButton.Behavior{

    public FabScrollHideBehavior() {
    }

    /**
     * This two-argument constructor lets the behavior be declared in layout XML.
     */
    public FabScrollHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A GONE button is switched to INVISIBLE, because CoordinatorLayout passes no nested scroll
     * events to GONE children.
     */
    FloatingActionButton.a hideListener = new FloatingActionButton.a() {
        @Override
        public void b(FloatingActionButton fab) {
            if (fab.getVisibility() == View.GONE){
                fab.setVisibility(View.INVISIBLE);
            }
        }

    };


    @Override
    public void a(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int nestedScrollAxes) {
        super.a(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollAxes);
        // Positive dyConsumed while VISIBLE calls b with the listener; negative while not VISIBLE
        // calls b().
        if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.b(hideListener);
        }else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.b();
        }
    }


    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any purely vertical scroll is accepted whatever super.a returns.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.a(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes,type);
    }
}
