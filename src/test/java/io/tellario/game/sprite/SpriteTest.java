/*
 * Checks that Sprite.overlaps counts shared edges as overlapping but not a half-unit gap on any of
 * the four sides.
 */
package io.tellario.game.sprite;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.tellario.game.sprite.scene.Scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

    @Test
    public void touchingEdgesOverlapAndAGapDoesNot() {
        // The asserted edges show this sprite's bounds spanning 10 to 20 on both axes.
        Sprite sprite = new Sprite(new Scene(null, 0, 0, 100, 100), 10, 10, 10, 10, 0);
        // Each of the first four rectangles shares exactly one edge with the sprite; each of the
        // last four misses it by 0.5.
        assertTrue(sprite.overlaps(new RectF(20, 10, 30, 20)));
        assertTrue(sprite.overlaps(new RectF(0, 10, 10, 20)));
        assertTrue(sprite.overlaps(new RectF(10, 20, 20, 30)));
        assertTrue(sprite.overlaps(new RectF(10, 0, 20, 10)));
        assertFalse(sprite.overlaps(new RectF(20.5f, 10, 30, 20)));
        assertFalse(sprite.overlaps(new RectF(0, 10, 9.5f, 20)));
        assertFalse(sprite.overlaps(new RectF(10, 20.5f, 20, 30)));
        assertFalse(sprite.overlaps(new RectF(10, 0, 20, 9.5f)));
    }
}
