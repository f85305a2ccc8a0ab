/*
 * Maps a tile position to one of ten opaque colours, cycling through the palette and wrapping each
 * in a ColorDrawable.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class TileColors {

    private static final int[] palette = {
            0xffb4b1a8,
            0xffbfbbb2,
            0xffcbc8be,
            0xffd6d3c8,
            0xffddd9ce,
            0xffe0dcd3,
            0xffe6e2db,
            0xffebe9e3,
            0xfff2f0ed,
            0xfff8f8f8,
    };

    public static Drawable colorDrawable(int position) {
        return new ColorDrawable(colorAt(position));
    }

    private static int colorAt(int pos) {
        // Example: position 13 gives index 3. A negative position gives a negative index, and the
        // array access throws.
        return palette[pos % palette.length];
    }

}
