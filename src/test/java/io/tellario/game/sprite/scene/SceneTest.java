/*
 * Checks the scene's three pools: each sprite that leaves play is pooled only once, and the pools
 * give sprites back in a set order. Bubbles and ripples come back first in, first out, while
 * pellets come back last in, first out. A null result marks an empty pool.
 */
package io.tellario.game.sprite.scene;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.tellario.game.sprite.Bubble;
import io.tellario.game.sprite.Pellet;
import io.tellario.game.sprite.Ripple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The scene is 100 by 100, so y 101 lies below it and y -20 lies above it.
     */
    private final Scene scene = new Scene(null, 0, 0, 100, 100);

    @Test
    public void bubblesOffScreenArePooledOnceAndComeBackFirstInFirstOut() {
        Bubble first = new Bubble(scene, context, 0, 101);
        Bubble second = new Bubble(scene, context, 0, 101);
        first.active = true;
        // The second update must not pool the first bubble again; otherwise takeBubble would
        // return it twice.
        first.update(16);
        first.update(16);
        // The second bubble was never marked active, yet it is still pooled, behind the first.
        second.update(16);
        assertFalse(first.active);
        assertSame(first, scene.takeBubble());
        assertSame(second, scene.takeBubble());
        assertNull(scene.takeBubble());
    }

    @Test
    public void pelletsAboveTheTopArePooledOnceAndComeBackLastInFirstOut() {
        Pellet first = new Pellet(scene, context, 0, -20);
        Pellet second = new Pellet(scene, context, 0, -20);
        first.update(16);
        second.update(16);
        // Updating the first pellet again adds nothing, so the pool holds second on top of first.
        first.update(16);
        assertSame(second, scene.takePellet());
        assertSame(first, scene.takePellet());
        assertNull(scene.takePellet());
    }

    @Test
    public void finishedRipplesArePooledOnceAndComeBackFirstInFirstOut() {
        Ripple first = new Ripple(scene, 0, 0, 40, 40);
        Ripple second = new Ripple(scene, 0, 0, 40, 40);
        first.start();
        second.start();
        // 45 updates of 16 ms give 720 ms, enough to finish both ripples in the order they were
        // started.
        for (int i = 0; i < 45; i++) {
            first.update(16);
            second.update(16);
        }
        assertSame(first, scene.takeRipple());
        assertSame(second, scene.takeRipple());
        assertNull(scene.takeRipple());
    }
}
