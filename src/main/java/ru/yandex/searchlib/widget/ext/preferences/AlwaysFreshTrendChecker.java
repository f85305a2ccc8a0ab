/*
 * Wraps another TrendChecker and forwards its availability and empty-text checks, but reports
 * every trend as recent, so a widget preview never drops trend data for being stale.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.informers.trend.TrendData;

public class AlwaysFreshTrendChecker implements TrendChecker {

    private final TrendChecker delegate;

    public AlwaysFreshTrendChecker(final TrendChecker delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public boolean isRecent(final TrendData trendData) {
        return true;
    }

    @Override
    public boolean hasEmptyText(final TrendData trendData) {
        return delegate.hasEmptyText(trendData);
    }
}
