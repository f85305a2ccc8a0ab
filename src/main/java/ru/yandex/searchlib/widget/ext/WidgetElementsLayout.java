package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

/**
 * Elements of a widget arranged into lines.
 */
public interface WidgetElementsLayout {
    List<List<String>> getLines();

    void layout(Context context, WidgetLayoutSettings settings, WidgetElementProvider provider, int maxElements);

    boolean containsElement(String id);
}
