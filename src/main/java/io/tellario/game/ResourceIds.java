package io.tellario.game;

public final class ResourceIds {
    public static final class SoundRes{
        /**
         * Passed to SoundPool.load in SoundPlayer.
         */
        public static final int bmob = 2131296256;
    }
}
