/*
 * Per-widget settings read while rendering: element lines per row, trend and search-line flags,
 * plus transparency inherited from the parent.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

public interface WidgetSettings extends WidgetTransparencyProvider {
    List<String> getLines(Context context, int line);

    boolean isTrendEnabled(Context context);

    boolean isSearchLineEnabled(Context context);

    boolean isSearchLineEnabledDefault(Context context);
}
