/*
 * A sprite that shifts its bounds by a fixed per-update velocity in pixels, keeping left and top
 * in step with the moved bounds.
 */
package io.tellario.game.sprite;

import android.graphics.Color;
import android.graphics.PointF;

import io.tellario.game.sprite.scene.Scene;

public class MovingSprite extends Sprite {

    public PointF velocity;

    public MovingSprite(Scene scene, float left, float top, float width, float height) {
        this(scene, left, top, width, height, Color.WHITE);
    }

    public MovingSprite(Scene scene, float left, float top, float width, float height, int color) {
        super(scene, left, top, width, height, color);
        // Velocity starts at zero, so the sprite stands still until setVelocity is called.
        velocity = new PointF();
    }

    public void setVelocity(float vX, float vY) {
        velocity.set(vX, vY);
    }

    @Override
    public void update(long elapsed) {
        super.update(elapsed);
        // Movement stops once the sprite counts as off-screen, so it stays just outside the scene.
        if (!isOffScreen()) {
            bounds.offset(velocity.x, velocity.y);
            left = bounds.left;
            top = bounds.top;
        }
    }
}
