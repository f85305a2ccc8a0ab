/*
 * Builder that creates a FillerSource from two child builders and two counts, which default to 10
 * and 0. The setters chain, and passing -1 to either one restores its default. createSource checks
 * that the filler count is not below the total count. It then builds the primary child before the
 * filler child, with the same arguments, and wraps the two.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

/**
 * Factory for {@link FillerSource}
 */
public class FillerSourceFactory implements SuggestsSourceBuilder {
    private final SuggestsSourceBuilder primaryFactory;
    private final SuggestsSourceBuilder fallbackFactory;
    private int desiredFillerItemsCount = 10;
    private int desiredTotalCount = 0;

    public FillerSourceFactory(SuggestsSourceBuilder primaryFactory,
                               SuggestsSourceBuilder fallbackFactory) {
        this.primaryFactory = primaryFactory;
        this.fallbackFactory = fallbackFactory;
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider,
                                       String pendingQuery,
                                       SuggestState localState,
                                       RequestStatManager helper,
                                       FuturesManager futuresManager) {
        // The check runs at creation time, not in the setters, so the setters may be called in any
        // order. For example, filler 5 with total 6 throws IllegalArgumentException here.
        if (desiredFillerItemsCount < desiredTotalCount) {
            throw new IllegalArgumentException(String.format(
                    "DesiredFillerItemsCount (%d) can not be smaller than desiredTotalCount (%d)",
                    desiredFillerItemsCount, desiredTotalCount
            ));
        }
        final SuggestsSource primarySource = primaryFactory.createSource(provider, pendingQuery, localState,
                helper, futuresManager);
        final SuggestsSource fillerSource = fallbackFactory.createSource(provider, pendingQuery, localState,
                helper, futuresManager);
        return new FillerSource(primarySource, fillerSource, desiredFillerItemsCount, desiredTotalCount);
    }

    public FillerSourceFactory setDesiredFillerItemsCount(int desiredFillerItemsCount) {
        // Only -1 maps to the default; any other value, including 0 or other negatives, is kept as
        // given.
        this.desiredFillerItemsCount = desiredFillerItemsCount == -1 ? 10 : desiredFillerItemsCount;
        return this;
    }

    public FillerSourceFactory setDesiredTotalCount(int desiredTotalCount) {
        // Same rule: -1 gives 0, and every other value is stored unchanged.
        this.desiredTotalCount = desiredTotalCount == -1 ? 0 : desiredTotalCount;
        return this;
    }
}
