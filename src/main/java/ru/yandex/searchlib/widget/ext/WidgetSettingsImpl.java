/*
 * Binds the settings interface to a single widget id and answers every query by reading
 * WidgetPreferences for that id.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.List;

public class WidgetSettingsImpl implements WidgetSettings {

    /**
     * Fixed at construction. Nothing is cached, so each call reflects the current stored
     * preferences.
     */
    private final int widgetId;

    public WidgetSettingsImpl(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public final List<String> getLines(Context context, int line) {
        // The line parameter is the zero-based row index, the same index saveLinesIfChanged uses
        // when it writes the elements.
        return WidgetPreferences.getElements(context, line, widgetId);
    }

    @Override
    public final boolean isTrendEnabled(Context context) {
        return WidgetPreferences.isTrendEnabled(context, widgetId);
    }

    @Override
    public final boolean isSearchLineEnabled(Context context) {
        return WidgetPreferences.isSearchLineEnabled(context, widgetId);
    }

    @Override
    public final boolean isSearchLineEnabledDefault(Context context) {
        return WidgetPreferences.isSearchLineEnabledDefault(context, widgetId);
    }

    @Override
    public final int getTransparency(Context context) {
        return WidgetPreferences.getTransparency(context, widgetId);
    }
}
