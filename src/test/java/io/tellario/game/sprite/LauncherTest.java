/*
 * Checks that the launcher follows only a touch drag that begins inside its bounds and that it
 * fires a pellet once more than 150 ms has accumulated. It also checks that a pellet pooled after
 * leaving the top is reused and reset rather than a new one being added. Touches reach the
 * launcher through the scene's dispatchTouch.
 */
package io.tellario.game.sprite;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.tellario.game.sprite.scene.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Scene scene = new Scene(null, 0, 0, 320, 470);
    private final Launcher launcher = new Launcher(scene, context, 160, 370);

    private void touch(int action, float x, float y) {
        // The arguments are down time, event time, action, x, y and meta state.
        scene.dispatchTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void followsOnlyADragThatStartsOnIt() {
        scene.addSprite(launcher);
        float x = launcher.bounds.centerX();
        // x 150 lies left of the launcher's left edge at 160, so this drag must not move it.
        touch(MotionEvent.ACTION_DOWN, 150, 380);
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertEquals(x, launcher.bounds.centerX(), 0);

        // A press inside the bounds snaps the launcher's centre to the touch point.
        touch(MotionEvent.ACTION_DOWN, 165, 375);
        assertEquals(165, launcher.bounds.centerX(), 0);
        assertEquals(375, launcher.bounds.centerY(), 0);
        touch(MotionEvent.ACTION_MOVE, 60, 400);
        assertEquals(60, launcher.bounds.centerX(), 0);
        assertEquals(400, launcher.bounds.centerY(), 0);
        touch(MotionEvent.ACTION_UP, 60, 400);
        // After the release, moves are ignored again.
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        assertEquals(60, launcher.bounds.centerX(), 0);
    }

    @Test
    public void firesAfterMoreThan150msAndReusesPooledPellets() {
        // 100 + 50 is exactly 150, not more, so nothing fires until the next 1 ms makes it 151.
        launcher.update(100);
        launcher.update(50);
        assertTrue(scene.getPellets().isEmpty());
        launcher.update(1);
        assertEquals(1, scene.getPellets().size());
        Pellet pellet = scene.getPellets().get(0);
        assertEquals(launcher.bounds.centerX() - 5, pellet.left, 0);
        assertEquals(launcher.bounds.top, pellet.top, 0);
        assertTrue(pellet.velocity.y < 0);

        // Moving the pellet above the top and updating it pools it.
        pellet.moveTo(0, -100);
        pellet.update(16);
        // Firing again takes the pooled pellet, so the list still holds one pellet, now moved back
        // to the launcher's top.
        launcher.update(151);
        assertEquals(1, scene.getPellets().size());
        assertSame(pellet, scene.getPellets().get(0));
        assertEquals(launcher.bounds.top, pellet.top, 0);
    }
}
