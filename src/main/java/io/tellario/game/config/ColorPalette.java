/*
 * Six opaque ARGB colors, each with alpha 0xff, shared as one interface constant array.
 */
package io.tellario.game.config;

/**
 * 调色板颜色
 */
public interface ColorPalette {

    int[] colors = new int[]{
            0xffE91E63,
            0xffFFC107,
            0xff8BC34A,
            0xff3F51B5,
            0xff673AB7,
            0xff212121
    };
}
