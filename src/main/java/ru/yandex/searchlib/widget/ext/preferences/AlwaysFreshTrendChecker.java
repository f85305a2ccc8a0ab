package ru.yandex.searchlib.widget.ext.preferences;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.informers.trend.TrendData;

/**
 * Wraps another TrendChecker but reports every trend as fresh, so stale trend data still shows up;
 * enabled and relevant checks pass through unchanged.
 */
public class AlwaysFreshTrendChecker implements TrendChecker {

    private final TrendChecker delegate;

    public AlwaysFreshTrendChecker(final TrendChecker delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public boolean isFresh(final TrendData trendData) {
        return true;
    }

    @Override
    public boolean isRelevant(final TrendData trendData) {
        return delegate.isRelevant(trendData);
    }
}
