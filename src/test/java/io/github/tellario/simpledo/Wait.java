package io.github.tellario.simpledo;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app loads on RxJava's io threads and delivers on the main looper, which
 * Robolectric runs only when asked.
 */
public final class Wait {

    private Wait() {
    }

    /** Lets the io threads finish and runs what they posted to the main looper. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the main looper's clock on, running what falls due, e.g. the editor's 500 ms timers. */
    public static void idleFor(long millis) {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }
}
