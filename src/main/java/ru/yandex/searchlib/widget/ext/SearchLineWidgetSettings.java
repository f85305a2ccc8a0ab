/*
 * Widget settings that ignore the context and return constants: transparency 0, search line
 * enabled both by default and currently, trend display off, and an empty element list for every
 * row.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class SearchLineWidgetSettings implements WidgetSettings {

    @Override
    public final int getTransparency(Context context) {
        return 0;
    }

    @Override
    public final boolean isSearchLineEnabledDefault(Context context) {
        return true;
    }

    @Override
    public final boolean isSearchLineEnabled(Context context) {
        return true;
    }

    @Override
    public final boolean isTrendEnabled(Context context) {
        return false;
    }

    @Override
    public final List<String> getLines(Context context, int rowId) {
        return Collections.emptyList();
    }
}
