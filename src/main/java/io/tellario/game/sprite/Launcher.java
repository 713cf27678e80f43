/*
 * A draggable square that fires a pellet upward each time more than 150 ms of update time has
 * built up. Firing prefers a pellet from the scene's pool and moves it to the launcher's top
 * centre. Only when the pool is empty does it build a new pellet with an upward velocity and
 * register it with the scene. Touch handling lets a press that starts inside the square drag it
 * until the finger lifts.
 */
package io.tellario.game.sprite;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import io.tellario.game.sprite.scene.Scene;
import io.tellario.game.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class Launcher extends Sprite {

    private TouchState touchState;
    private Context context;
    private List<Pellet> pellets;
    private long elapsed;

    public Launcher(Scene scene, Context context, float left, float top) {
        super(scene, left, top,
                DisplayUtil.dpToPx(context, 40),
                DisplayUtil.dpToPx(context, 40),
                Color.rgb(3, 169, 244));
        this.context = context;
        touchState = TouchState.RELEASE;
        elapsed = 0;
        pellets = new ArrayList<>();
    }

    @Override
    public void update(long elapsed) {
        // Times add up across frames, and the total resets to zero rather than keeping the
        // remainder, so frames of 100 ms fire on every second frame (100, then 200 > 150).
        this.elapsed += elapsed;
        if (this.elapsed > 150) {
            this.elapsed = 0;
            // Reuse a pooled pellet when one is available.
            Pellet pellet = scene.takePellet();
            if (pellet == null) {
                pellet = new Pellet(scene, context, bounds.centerX() - 5, bounds.top);
                // Negative y moves the pellet up about 6 dp per update; a reused pellet keeps the
                // velocity it already had, since moveTo only changes position.
                pellet.setVelocity(0, DisplayUtil.dpToPx(context, -6));
                scene.addPellet(pellet);
            } else {
                pellet.moveTo(bounds.centerX() - 5, bounds.top);
            }
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag begins only when the press lands inside the current bounds, and the
                // square then snaps its centre to the finger.
                if (touchState == TouchState.RELEASE && bounds.contains(event.getX(), event.getY())) {
                    touchState = TouchState.HOLD;
                    centerAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TouchState.HOLD) {
                    centerAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger anywhere ends the drag.
                touchState = TouchState.RELEASE;
                break;
        }
        // Scene.dispatchTouch discards this returned value.
        return true;
    }

    private enum TouchState {
        HOLD,
        RELEASE;
    }
}
