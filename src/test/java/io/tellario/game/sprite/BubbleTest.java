/*
 * Checks that Bubble.roll keeps values within the colours 1 to 6 and that points are always twice
 * the value.
 */
package io.tellario.game.sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.tellario.game.sprite.scene.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {

    @Test
    public void rollClampsToTheColoursAndGivesDoublePoints() {
        Bubble bubble = new Bubble(new Scene(null, 0, 0, 320, 470), RuntimeEnvironment.getApplication(), 0, 0);
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 200; i++) {
            // roll(-2, 2) is clamped to 1..2; over 200 rolls both values are expected to appear,
            // while seen[0] stays unused.
            bubble.roll(-2, 2);
            assertTrue(bubble.value >= 1 && bubble.value <= 2);
            assertEquals(2 * bubble.value, bubble.points);
            seen[bubble.value] = true;
        }
        assertTrue(seen[1] && seen[2]);
        // From level 8 the range lies above the colours: roll(level - 2, level + 2).
        for (int level = 8; level <= 11; level++) {
            // At level 8 this is roll(6, 10), and every level up to 11 still clamps to 6, worth 12
            // points.
            bubble.roll(level - 2, level + 2);
            assertEquals(6, bubble.value);
            assertEquals(12, bubble.points);
        }
    }
}
