/*
 * Factory that builds one OnlineSuggestsSource per query, passing the provider, state, stats
 * manager and a request timeout.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

/**
 * Создаёт саггест-источник онлайн подсказок
 */
public class DefaultSourceFactory implements SuggestsSourceBuilder {
    /**
     * Request timeout in milliseconds given to every source created; subclasses may change it
     * before createSource runs.
     */
    protected int timeoutMs = 1500;

    @Override
    public SuggestsSource createSource(final SuggestProvider suggestProvider,
                                       final String query,
                                       final SuggestState state,
                                       final RequestStatManager stats,
                                       final FuturesManager futureManager) {
        // The cast throws ClassCastException for a provider that is not a SuggestProviderInternal.
        return new OnlineSuggestsSource(((SuggestProviderInternal) suggestProvider),
                query, state, stats, timeoutMs);
    }
}
