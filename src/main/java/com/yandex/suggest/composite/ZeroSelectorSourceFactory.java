/*
 * Builds a ZeroSelectorSource from two child builders. The primary child is created before the
 * secondary, with identical arguments. Both are handed the executor from the provider's settings,
 * which the inherited getSettings supplies.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

import java.util.concurrent.Executor;

/**
 * Factory for {@link ZeroSelectorSource}
 */
public class ZeroSelectorSourceFactory extends ProviderSourceBase {
    private final SuggestsSourceBuilder primaryFactory;
    private final SuggestsSourceBuilder secondaryFactory;

    public ZeroSelectorSourceFactory(
            SuggestsSourceBuilder primaryFactory,
            SuggestsSourceBuilder secondaryFactory) {
        this.primaryFactory = primaryFactory;
        this.secondaryFactory = secondaryFactory;
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider,
                                       String pendingQuery,
                                       SuggestState localState,
                                       RequestStatManager helper,
                                       FuturesManager futuresManager) {

        // Read on every createSource call rather than stored in the factory, so each new source
        // gets the executor the provider's settings hold at that moment.
        Executor workersExecutor = getSettings(provider).getExecutor();

        SuggestsSource primarySource = primaryFactory.createSource(provider, pendingQuery,
                localState, helper, futuresManager);
        SuggestsSource secondarySource = secondaryFactory.createSource(provider, pendingQuery,
                localState, helper, futuresManager);

        return new ZeroSelectorSource(primarySource, secondarySource, workersExecutor);
    }
}
