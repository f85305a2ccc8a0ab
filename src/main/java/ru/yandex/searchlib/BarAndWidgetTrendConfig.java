package ru.yandex.searchlib;

import androidx.annotation.NonNull;

/**
 * This class allows passing trend settings to widget and bar independently.
 * Trend is enabled if it is enabled for either bar or widget.
 * The string value is taken from the bar's config if not null, otherwise from the widget's.
 */
public class BarAndWidgetTrendConfig implements TrendConfig {
    /**
     * Non-null is assumed here; the constructor does not check it.
     */
    @NonNull

    private final TrendConfig bar;
    @NonNull
    private final TrendConfig widget;

    public BarAndWidgetTrendConfig(@NonNull final TrendConfig bar, @NonNull final TrendConfig widget) {
        this.bar = bar;
        this.widget = widget;
    }

    @Override
    public boolean isEnabled() {
        // Enabled if either side enables it.
        return bar.isEnabled() || widget.isEnabled();
    }

    @Override
    public String getTrendId() {
        // getTrendId is called on the bar twice. Its result is not cached, so a bar value that
        // changes between calls can yield null.
        final TrendConfig config = bar.getTrendId() != null ? bar : widget;
        return config.getTrendId();
    }

}
