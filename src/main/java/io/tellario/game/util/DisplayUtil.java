/*
 * Converts density-independent pixels to pixels by the display density, adding 0.5 as if to round;
 * 30 dp at density 2 gives 60.5, returned as that unrounded float.
 */
package io.tellario.game.util;

import android.content.Context;

public class DisplayUtil {

    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

}
