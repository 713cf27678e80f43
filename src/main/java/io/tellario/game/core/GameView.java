package io.tellario.game.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private GameEngine engine;

    public GameView(Context context) {
        super(context);
        holder=getHolder();
        holder.addCallback(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {  //触摸事件
        engine.onTouch(event);
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new engine is built on every surface creation, sized to the view at that moment.
        engine = new GameEngine(getContext(), getWidth(), getHeight());
        // Uses the view's own holder, which is the same object as the parameter.
        engine.start(this.holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the loop flag, so the thread ends after its current frame, and releases the
        // engine's sounds: the next surface builds a new engine.
        engine.stop();
    }
}
