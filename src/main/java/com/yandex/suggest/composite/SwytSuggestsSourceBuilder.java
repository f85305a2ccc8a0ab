/*
 * Wraps another builder so that each source it creates is decorated by SwytSuggestsSource, with
 * all creation arguments passed through unchanged. The delegate runs on every createSource call,
 * so each call yields a new wrapped source.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public final class SwytSuggestsSourceBuilder implements SuggestsSourceBuilder {
    private final SuggestsSourceBuilder delegate;

    public SwytSuggestsSourceBuilder(SuggestsSourceBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider, String userUid, SuggestState suggestState, RequestStatManager statsCollector, FuturesManager reporter) {
        return new SwytSuggestsSource(delegate.createSource(provider, userUid, suggestState, statsCollector, reporter));
    }
}
