package ru.yandex.searchlib.widget.ext.preferences;

import ru.yandex.searchlib.widget.ext.R;

/**
 * Maps a widget transparency in percent (0 opaque .. 100 clear) to the line background drawable
 * of the nearest 20 % step; RemoteViews can only take a background resource, not an alpha.
 */
public class TransparencyUtils {

    private static final int[] BACKGROUNDS = {
            R.drawable.searchlib_widget_background_0,
            R.drawable.searchlib_widget_background_20,
            R.drawable.searchlib_widget_background_40,
            R.drawable.searchlib_widget_background_60,
            R.drawable.searchlib_widget_background_80,
            R.drawable.searchlib_widget_background_100
    };

    public static int getBackgroundResource(final int transparency) {
        return BACKGROUNDS[Math.round(transparency / 20f)];
    }
}
