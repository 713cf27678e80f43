/*
 * Starts the game with a GameView as the whole content; that view creates and drives the engine
 * once its surface exists.
 */
package io.tellario.game;

import android.app.Activity;
import android.os.Bundle;

import io.tellario.game.core.GameView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameView gameView = new GameView(this);
        setContentView(gameView);
    }
}
