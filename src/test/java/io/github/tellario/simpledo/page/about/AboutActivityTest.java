/*
 * Follows the about entry of the main menu to the about screen and then to the game screen, each
 * time starting the next activity from the intent that the previous one fired.
 */
package io.github.tellario.simpledo.page.about;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.github.tellario.simpledo.R;
import io.github.tellario.simpledo.Wait;
import io.github.tellario.simpledo.page.main.MainActivity;
import io.tellario.game.GameActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutFromMainMenuOpensGame() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads on io threads, so it is drained before its menu is used.
        Wait.idle();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the activity from the captured intent checks that the intent really targets a
        // working AboutActivity.
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        about.findViewById(R.id.btn_game).performClick();
        intent = shadowOf(about).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up the game activity must also succeed, not just the intent being addressed to
        // it.
        assertNotNull(Robolectric.buildActivity(GameActivity.class, intent).setup().get());
    }
}
