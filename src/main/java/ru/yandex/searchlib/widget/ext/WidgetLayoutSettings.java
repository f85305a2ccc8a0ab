package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

/**
 * The lines and elements a widget layout is filled from.
 */
public interface WidgetLayoutSettings {
    /** Most lines the widget can have. */
    int getLineCount();

    List<String> getLineElements(Context context, int lineIndex);

    /** Lines that are always there (such as the search line) and hold no elements. */
    int getColumnCount();

    /** Lines the layout starts with before the widget's height is known. */
    int getMinElements();

    int getMaxElementsPerLine();
}
