/*
 * Builds a LocalSamplesSuggestsSource over the storage and timeout given to the constructor.
 * createSource ignores every argument it receives, so each call yields a new source that shares
 * the same SamplesStorage and timeout.
 */
package com.yandex.suggest.localsamples;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public class LocalSamplesSourceFactory implements SuggestsSourceBuilder {

    private final SamplesStorage samples;
    /**
     * Passed on unchanged; the source treats it as milliseconds.
     */
    private final long timeout;

    public LocalSamplesSourceFactory(final SamplesStorage samples, final long timeout) {
        this.timeout = timeout;
        this.samples = samples;
    }

    @Override
    public SuggestsSource createSource(final SuggestProvider suggestProvider,
                                       final String requestType, final SuggestState suggestState,
                                       final RequestStatManager requestStatManager,
                                       final FuturesManager futuresManager) {
        return new LocalSamplesSuggestsSource(samples, timeout);
    }
}
