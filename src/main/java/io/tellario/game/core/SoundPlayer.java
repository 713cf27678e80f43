/*
 * Loads one sound into a SoundPool that plays at most three streams at once and plays it on
 * demand. After release the pool is freed and cannot play again.
 */
package io.tellario.game.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import io.github.tellario.simpledo.R;

public class SoundPlayer {
    private SoundPool soundPool;
    private int soundId;
    public SoundPlayer(Context context){
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
        // load is asynchronous, so a play() before loading has finished gives no sound.
        soundId = soundPool.load(context, R.raw.bmob,1);  //1 为优先级
    }

    public void play(){
        // Full volume on both channels, priority 1, no loop, at rate 2, which is twice normal
        // speed and the SoundPool maximum.
        soundPool.play(soundId,1,1,1,0,2);
    }

    public void release(){
        soundPool.release();
    }
}
