/*
 * A stroked ring that, once started, grows from half its bounds width to three times that radius
 * and fades as it grows, then hides itself and returns to the scene's ripple pool. It is drawn
 * only in the BMOB state, which only start sets.
 */
package io.tellario.game.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import io.tellario.game.sprite.scene.Scene;

public class Ripple extends Sprite {

    private float progress;
    private float radius;
    private RippleState state;

    public Ripple(Scene scene, float left, float top, float width, float height) {
        this(scene, left, top, width, height, Color.RED);
    }

    public Ripple(Scene scene, float left, float top, float width, float height, int color) {
        super(scene, left, top, width, height, color);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        state = RippleState.HIDE;
    }

    @Override
    public void update(long elapsed) {
        // progress rises by 0.05 per update whatever elapsed is, so from 1.0 it passes 3.0 after
        // about 40 updates.
        progress += 0.05;
        radius = bounds.width() / 2.0f * progress;
        if (progress > 3.0f) {
            state = RippleState.HIDE;
            scene.poolRipple(this);
        }
        // Fades out as the ring grows to three times its starting radius.
        paint.setAlpha((int) (255 * (1 - progress / 3.0f)));
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null && state == RippleState.BMOB) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        }
    }

    public void start() {
        // Restarting at progress 1 gives the base radius; the first update then sets alpha to
        // about 165, from 255 × (1 − 1.05 / 3).
        progress = 1.0f;
        state = RippleState.BMOB;
        radius = bounds.width() / 2.0f;
    }

    private enum RippleState {
        HIDE,
        BMOB;
    }
}
