/*
 * A small grey square shot upward by the launcher; once it has fully passed the scene's top edge,
 * its update returns it to the scene's pellet pool instead of moving it.
 */
package io.tellario.game.sprite;

import android.content.Context;
import android.graphics.Color;

import io.tellario.game.sprite.scene.Scene;
import io.tellario.game.util.DisplayUtil;

public class Pellet extends MovingSprite {
    public Pellet(Scene scene, Context context, float left, float top) {
        super(scene, left, top,
                DisplayUtil.dpToPx(context, 8),
                DisplayUtil.dpToPx(context, 8),
                Color.rgb(96, 125, 139));
    }

    @Override
    public void update(long elapsed) {
        if (isOffScreen()) {
            // poolPellet ignores a pellet already pooled, so repeating this on later updates adds
            // no duplicates.
            scene.poolPellet(this);
        } else {
            super.update(elapsed);
        }
    }

    // Pellets fly upwards, so they are gone once they pass the top of the scene.
    @Override
    public boolean isOffScreen() {
        return bounds.bottom < scene.bounds.top;
    }
}
