/*
 * A sprite that draws a line of text with its paint. Its bounds are zero-sized, so drawing uses
 * left and top directly, with top taken as the text baseline by Canvas.drawText.
 */
package io.tellario.game.sprite;

import android.graphics.Canvas;
import android.graphics.Color;

import io.tellario.game.sprite.scene.Scene;

public class TextSprite extends Sprite {

    private String text;
    private float textSize;

    public TextSprite(Scene scene, float left, float top, String text, float textSize) {
        this(scene, left, top, text, textSize, Color.BLACK);
    }

    public TextSprite(Scene scene, float left, float top, String text, float textSize, int color) {
        // Width and height are zero, so bounds is a single point for overlap and off-screen tests.
        super(scene, left, top, 0, 0, color);
        this.textSize = textSize;
        paint.setTextSize(this.textSize);
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawText(text, left, top, paint);
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
