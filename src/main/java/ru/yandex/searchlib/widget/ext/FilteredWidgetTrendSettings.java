/*
 * Decides whether trends show on a widget by combining the global trend config with the widget's
 * own setting. Both must report enabled. NoWidgetTrendSettings is the variant that always reports
 * trends as disabled.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.TrendSettings;

public class FilteredWidgetTrendSettings implements TrendSettings {
    private final Context context;
    private final WidgetSettings widgetSettings;
    private final TrendConfig trendConfig;

    public FilteredWidgetTrendSettings(Context context,
                                       WidgetSettings widgetSettings, TrendConfig trendConfig) {
        this.context = context;
        this.widgetSettings = widgetSettings;
        this.trendConfig = trendConfig;
    }

    @Override
    public boolean isTrendEnabled() {
        // Short-circuits: when the config is disabled, the widget setting is not read.
        return trendConfig.isEnabled() && widgetSettings.isTrendEnabled(context);
    }

    public static class NoWidgetTrendSettings implements TrendSettings {
        @Override
        public boolean isTrendEnabled() {
            return false;
        }
    }
}
