/*
 * The base for each drawable item: a rectangle in bounds mirrored by the left, top, width and
 * height fields, plus an anti-aliased fill paint. Subclasses override update, draw, isOffScreen
 * and onTouch, whose base versions here do little or nothing. setBounds, moveTo and centerAt all
 * keep the fields in step with bounds, and isOffScreen measures against the owning scene's bounds.
 */
package io.tellario.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import io.tellario.game.sprite.scene.Scene;

public class Sprite {
    public RectF bounds;
    public float left;
    public float top;
    public float width;
    public float height;
    /**
     * The owning scene, which subclasses call back into to pool themselves.
     */
    protected Scene scene;
    protected Paint paint;

    public Sprite(Scene scene, float left, float top, float width, float height, int color) {
        this.scene = scene;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        bounds = new RectF(left, top, left + width, top + height);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setBounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        bounds.set(left, top, left + width, top + height);
    }

    public void update(long elapsed) {

    }

    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    // Off to the left, right or below the scene; leaving through the top does not count.
    public boolean isOffScreen() {
        return bounds.right < scene.bounds.left ||
                bounds.left > scene.bounds.right ||
                bounds.top > scene.bounds.bottom;
    }

    public boolean overlaps(RectF anotherBounds) {
        // The comparisons are strict, so edges that only touch count as overlapping: a right edge
        // at 10 and another left edge at 10 overlap.
        return !(bounds.left > anotherBounds.right
                || bounds.right < anotherBounds.left
                || bounds.top > anotherBounds.bottom
                || bounds.bottom < anotherBounds.top);
    }


    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public void moveTo(float left, float top) {
        this.left = left;
        this.top = top;
        // Uses the stored width and height, so only the position changes.
        bounds.set(left, top, left + this.width, top + this.height);
    }

    public void centerAt(float centerX, float centerY) {
        // Moves by the gap between centres, keeping size: bounds 0..40, centred at 20, moved to
        // centre 50 shift by 30 to 30..70.
        float dx = centerX - bounds.centerX();
        float dy = centerY - bounds.centerY();
        bounds.offset(dx, dy);
        left = bounds.left;
        top = bounds.top;
    }
}
