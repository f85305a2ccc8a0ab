package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

/**
 * Per-widget display settings read from stored preferences. Element lines are given by line index.
 */
public interface WidgetSettings extends WidgetTransparencyProvider {
    List<String> getLines(Context context, int line);

    boolean isTimeVisible(Context context);

    boolean isRoundedCorners(Context context);

    boolean isFullscreen(Context context);
}
