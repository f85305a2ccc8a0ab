/*
 * Builds a working trend retriever in two steps. The injected source factory makes a TrendSource
 * from the context, providers and config. That source then goes into a new
 * TrendInformersRetriever, together with the stored response adapter factory, the config, checker,
 * cache, executor factory and time machine. createRetriever returns this object under the general
 * InformersRetriever type, while createTrendRetriever keeps the concrete type. Each call produces
 * a fresh source and retriever, while the two factories held in fields are reused across calls.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.InformersRetriever;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

public class YandexTrendRetrieverFactory implements TrendRetrieverFactory {

    private final TrendSourceFactory sourceFactory;

    private final JsonAdapterFactory<TrendResponse> responseFactory;

    public YandexTrendRetrieverFactory(final TrendSourceFactory sourceFactory,
                                       final JsonAdapterFactory<TrendResponse> responseFactory) {
        this.sourceFactory = sourceFactory;
        this.responseFactory = responseFactory;
    }

    @Override
    public InformersRetriever createRetriever(final Context context,
                                                         final IdsProvider idsProvider,
                                                         final LocationProvider locationProvider,
                                                         final RegionProvider regionProvider,
                                                         final TrendConfig trendConfig,
                                                         final TrendChecker trendChecker,
                                                         final JsonCache jsonCache,
                                                         final RequestExecutorFactory requestExecutorFactory,
                                                         final TimeMachine timeMachine) {
        // Forwards every argument unchanged; the declared return type is the only difference from
        // createTrendRetriever.
        return createTrendRetriever(context, idsProvider, locationProvider, regionProvider,
                trendConfig, trendChecker, jsonCache, requestExecutorFactory, timeMachine);
    }

    public TrendInformersRetriever createTrendRetriever(final Context context,
                                                         final IdsProvider idsProvider,
                                                         final LocationProvider locationProvider,
                                                         final RegionProvider regionProvider,
                                                         final TrendConfig trendConfig,
                                                         final TrendChecker trendChecker,
                                                         final JsonCache jsonCache,
                                                         final RequestExecutorFactory requestExecutorFactory,
                                                         final TimeMachine timeMachine) {
        // The ids, location and region providers reach only the source; the retriever builds its
        // own TrendIdsProvider from the config and the checker instead.
        TrendSource source = sourceFactory.createSource(context, idsProvider, locationProvider,
                regionProvider, trendConfig);
        return new TrendInformersRetriever(trendConfig, trendChecker, source, responseFactory,
                jsonCache, requestExecutorFactory, timeMachine);
    }
}
