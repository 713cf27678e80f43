/*
 * The root container: it holds the live bubbles, pellets and ripples, a separate list of sprites
 * that receive touch events, and one pool per reusable sprite kind. Drawing paints its own
 * background, then bubbles, pellets, ripples, the launcher and the label in that order, so later
 * items appear on top. Launcher and label must be set before draw. Pooling only records a sprite
 * as free: it stays in its live list until a take method hands it back to a caller for reuse.
 */
package io.tellario.game.sprite.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import io.tellario.game.sprite.Bubble;
import io.tellario.game.sprite.Launcher;
import io.tellario.game.sprite.Pellet;
import io.tellario.game.sprite.Ripple;
import io.tellario.game.sprite.Sprite;
import io.tellario.game.sprite.TextSprite;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Sprite {
    private volatile List<Bubble> bubbles = new ArrayList<>();
    private volatile List<Pellet> pellets = new ArrayList<>();
    private volatile List<Ripple> ripples = new ArrayList<>();
    /**
     * Only sprites added here through addSprite receive touch events; the live bubble, pellet and
     * ripple lists are not dispatched to.
     */
    private volatile List<Sprite> sprites = new ArrayList<>();
    private volatile List<Pellet> pooledPellets = new ArrayList<>();
    private volatile List<Bubble> pooledBubbles = new ArrayList<>();
    private volatile List<Ripple> pooledRipples = new ArrayList<>();

    private Launcher launcher;
    private TextSprite label;

    /**
     * parent is stored as the owning scene that isOffScreen measures against.
     */
    public Scene(Scene parent, float left, float top, float width, float height) {
        this(parent, left, top, width, height, Color.WHITE);
    }

    public Scene(Scene parent, float left, float top, float width, float height, int color) {
        super(parent, left, top, width, height, color);
    }

    @Override
    public void update(long elapsed) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (Bubble bubble : bubbles) {
            bubble.draw(canvas);
        }
        for (Pellet pellet : pellets) {
            pellet.draw(canvas);
        }
        for (Ripple ripple : ripples) {
            ripple.draw(canvas);
        }
        launcher.draw(canvas);
        label.draw(canvas);
    }

    public void addBubble(Bubble bubble) {
        bubbles.add(bubble);
    }

    public void addRipple(Ripple ripple) {
        ripples.add(ripple);
    }

    public void addPellet(Pellet pellet) {
        pellets.add(pellet);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    public void setLabel(TextSprite label) {
        this.label = label;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        dispatchTouch(event);
        return true;
    }

    /**
     * The sprites list and label are kept while the launcher is dropped, so setLauncher must be
     * called again before the next draw.
     */
    public void clear() {
        bubbles.clear();
        pellets.clear();
        ripples.clear();
        pooledBubbles.clear();
        pooledPellets.clear();
        pooledRipples.clear();
        launcher = null;
    }

    public void dispatchTouch(MotionEvent event) {
        for (Sprite sprite : sprites) {
            sprite.onTouch(event);
        }
    }

    public void poolBubble(Bubble bubble) {
        // None of the sprite classes override equals, so contains compares identity and pooling
        // the same object twice is ignored.
        if (!pooledBubbles.contains(bubble)) {
            pooledBubbles.add(bubble);
        }
    }

    public void poolRipple(Ripple ripple) {
        if (!pooledRipples.contains(ripple)) {
            pooledRipples.add(ripple);
        }
    }

    public void poolPellet(Pellet pellet) {
        if (!pooledPellets.contains(pellet)) {
            pooledPellets.add(pellet);
        }
    }

    public Pellet takePellet() {
        // Pellets come from the end of the pool (last pooled, first reused), while bubbles and
        // ripples come from the front; null means the caller must build a new one.
        return pooledPellets.isEmpty() ? null : pooledPellets.remove(pooledPellets.size() - 1);
    }

    public Bubble takeBubble() {
        return pooledBubbles.isEmpty() ? null : pooledBubbles.remove(0);
    }

    public Ripple takeRipple() {
        return pooledRipples.isEmpty() ? null : pooledRipples.remove(0);
    }

    public List<Bubble> getBubbles() {
        // Returns the live list itself, so a caller's changes show up in the scene.
        return bubbles;
    }

    public List<Pellet> getPellets() {
        return pellets;
    }

    public List<Ripple> getRipples() {
        return ripples;
    }

}
