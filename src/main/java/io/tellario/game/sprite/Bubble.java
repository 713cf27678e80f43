/*
 * A coloured square sprite whose value, rolled at random within a range, sets both its fill colour
 * from the palette and the points it is worth. Each update either hands it back to the scene's
 * bubble pool once it has left the sides or bottom of the scene, or moves it by its velocity and
 * repaints it in its value's colour.
 */
package io.tellario.game.sprite;

import android.content.Context;

import io.tellario.game.config.ColorPalette;
import io.tellario.game.sprite.scene.Scene;
import io.tellario.game.util.DisplayUtil;

import java.util.Random;

public class Bubble extends MovingSprite implements ColorPalette {

    public int value;
    public int points;
    public boolean active;
    private Random random;

    public Bubble(Scene scene, Context context, float left, float top) {
        super(scene, left, top, DisplayUtil.dpToPx(context, 30), DisplayUtil.dpToPx(context, 30));
        value = 1;
        random = new Random();
    }

    /**
     * Clamps to 1..colors.length so value - 1 always indexes colors. min is clamped too, so from
     * level 8 every value is colors.length. Points are double the value, e.g. 3 gives 6.
     */
    public void roll(int min, int max) {
        if (min < 1) {
            min = 1;
        }
        if (max > colors.length) {
            max = colors.length;
        }
        if (min > colors.length) {
            min = colors.length;
        }
        this.value = random.nextInt(max - min + 1) + min;
        points = this.value * 2;
    }

    @Override
    public void update(long elapsed) {
        // Once off-screen the bubble is pooled and marked inactive instead of moved, so
        // Scene.takeBubble can later hand it out for reuse.
        if (isOffScreen()) {
            scene.poolBubble(this);
            active = false;
        } else {
            super.update(elapsed);
            // value starts at 1 and roll keeps it at least 1, so this guard only matters when the
            // public field is set to zero or below from outside.
            if (value > 0) {
                paint.setColor(colors[value - 1]);
            }
        }
    }
}
