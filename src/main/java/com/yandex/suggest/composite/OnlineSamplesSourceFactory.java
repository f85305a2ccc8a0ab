/*
 * Builds an OnlineSamplesSource, passing the pending query in the constructor's providerId
 * position and the timeoutMs inherited from DefaultSourceFactory.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public class OnlineSamplesSourceFactory extends DefaultSourceFactory {
    @Override
    public SuggestsSource createSource(SuggestProvider provider,
                                       String pendingQuery,
                                       SuggestState localState,
                                       RequestStatManager helper,
                                       FuturesManager futuresManager) {

        // The provider must be a SuggestProviderInternal; any other implementation fails here with
        // ClassCastException.
        final SuggestProviderInternal providerInternal = (SuggestProviderInternal) provider;
        return new OnlineSamplesSource(providerInternal, pendingQuery, localState, helper, timeoutMs);
    }
}
