/*
 * Runs whole rounds of the game under Robolectric, playing the host's part by calling the surface
 * callbacks by hand and reading private engine state by reflection. The main looper is idled by
 * the test itself, so dialogs that the game thread posts only show up when gameOver polls for
 * them. The first test scripts a round in which a spawn, a hit and a game over all happen, then
 * restarts once and quits. The second test drives an engine built without an activity and checks
 * that time spent drawing counts toward the launcher's fire interval.
 */
package io.tellario.game.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Set;

import io.github.tellario.simpledo.R;
import io.tellario.game.GameActivity;
import io.tellario.game.sprite.Bubble;
import io.tellario.game.sprite.Pellet;
import io.tellario.game.sprite.scene.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

    /**
     * getDeclaredField finds only fields declared on the runtime class itself, not inherited ones,
     * so each name passed here must be declared on that exact class.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Unlike the pooled bubble set up in the round test, bubbles made here are marked active
     * before they join the scene.
     */
    private static Bubble bubble(Scene world, Context context, float left, float top) {
        Bubble bubble = new Bubble(world, context, left, top);
        bubble.active = true;
        world.addBubble(bubble);
        return bubble;
    }

    /** The game thread posts the dialog to the main looper. */
    private static AlertDialog gameOver() throws InterruptedException {
        // Polls for up to about 10 seconds (500 tries of 20 ms), idling the main looper on each
        // try so the posted dialog can run and show.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        throw new AssertionError("no GAME OVER");
    }

    @Test
    public void round() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The game view is taken as the first child of the activity's content frame.
        GameView view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceHolder holder = view.getHolder();
        // Robolectric's fake holder exposes the callbacks that the view registered, so the test
        // can deliver the surface events itself.
        Set<SurfaceHolder.Callback> callbacks = ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks();
        GameEngine engine;
        Scene world;
        Bubble pooled, hit;
        // The host's part: the surface, with the view's size. The loop waits on the holder's lock
        // past the 500 ms spawn time while a pooled bubble, a bubble of value 2 under two pellets
        // and a bubble on the launcher are set up.
        synchronized (holder) {
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
            engine = (GameEngine) get(view, "engine");
            world = (Scene) get(engine, "world");
            // The bubble starts below the scene's bottom and is pooled at once, so the spawn has a
            // bubble to take instead of making a new one.
            pooled = new Bubble(world, activity, 0, world.height + 10);
            world.addBubble(pooled);
            world.poolBubble(pooled);
            hit = bubble(world, activity, 100, 100);
            // With value 2 the bubble's points are 4 (twice the value), which is the score the HUD
            // is expected to show below.
            hit.roll(2, 2);
            world.addPellet(new Pellet(world, activity, 110, 110));
            world.addPellet(new Pellet(world, activity, 110, 110));
            bubble(world, activity, world.width / 2, world.height - 100);
            // 700 ms is longer than the 500 ms spawn time, so a spawn is due as soon as the lock
            // is released.
            Thread.sleep(700);
        }
        try {
            AlertDialog dialog = gameOver();
            assertEquals("GAME OVER", shadowOf(dialog).getMessage());
            // The spawn reused the pooled bubble at the top and it fell one step.
            assertEquals(3, world.getBubbles().size());
            assertTrue(pooled.active && pooled.top > -40 && pooled.top < 0 && pooled.velocity.y >= 3);
            assertEquals(0, hit.value);
            assertFalse(hit.active);
            assertEquals("CODE:4", get(get(engine, "hud"), "text"));
            // Score 4 exceeds ten times level 0 but not ten times level 1, so level 1 is expected.
            assertEquals(1, get(engine, "level"));
            assertEquals(1, world.getRipples().size());
            SoundPool sounds = (SoundPool) get(get(engine, "soundPlayer"), "soundPool");
            // The SoundPool shadow records each resource that was played.
            assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.bmob));

            // The positive button starts a new round; idling the looper runs the click's work
            // before the scene is checked.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The lock is held again so the new launcher bubble is in place before the loop can
            // run its next frame.
            synchronized (holder) {
                assertTrue(world.getBubbles().isEmpty());
                bubble(world, activity, world.width / 2, world.height - 100);
            }
            dialog = gameOver();
            // The second game over shows the score reset to 0 by the restart.
            assertEquals("CODE:0", get(get(engine, "hud"), "text"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            // Surface destruction runs in finally, so the host's teardown happens even when an
            // assertion fails.
            for (SurfaceHolder.Callback callback : callbacks) callback.surfaceDestroyed(holder);
        }
    }

    @Test
    public void elapsedTimeCoversDrawing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The engine is built directly with a 320 by 470 area and no activity.
        GameEngine engine = new GameEngine(context, 320, 470);
        Scene world = (Scene) get(engine, "world");
        // Every frame takes 200 ms to draw, so the launcher fires on each frame after the first.
        world.addBubble(new Bubble(world, context, 0, 0) {
            @Override
            public void draw(Canvas canvas) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The engine is started on a fresh view's holder, with none of its callbacks driven.
        engine.start(new GameView(context).getHolder());
        try {
            // Waits up to 2 seconds (100 polls of 20 ms); a single 200 ms frame is already more
            // than the launcher's 150 ms interval.
            for (int i = 0; i < 100 && world.getPellets().isEmpty(); i++) Thread.sleep(20);
            assertFalse(world.getPellets().isEmpty());
        } finally {
            engine.stop();
            // The wait exceeds one 200 ms draw, so a frame already in progress can end before the
            // next test runs.
            Thread.sleep(250);
        }
    }
}
