/*
 * Declares how a trend informer retriever is created from a context, the ids, location and region
 * providers, the config, the checker, the cache, a request executor factory and a time source. The
 * built-in DEFAULT ignores every argument and returns InformersRetriever.EMPTY, so a caller that
 * keeps DEFAULT gets no trend retrieval. A working retriever comes from an implementation such as
 * YandexTrendRetrieverFactory, which builds a source first and then the retriever around it.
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
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

public interface TrendRetrieverFactory {

    /**
     * Stateless and shared, so it can stand wherever a factory is required while trend fetching
     * stays off; no argument is read and nothing is created per call.
     */
    TrendRetrieverFactory DEFAULT = new TrendRetrieverFactory() {

        @Override
        public final InformersRetriever createRetriever(final Context context,
                                                         final IdsProvider idsProvider,
                                                         final LocationProvider locationProvider,
                                                         final RegionProvider regionProvider,
                                                         final TrendConfig trendConfig,
                                                         final TrendChecker trendChecker,
                                                         final JsonCache jsonCache,
                                                         final RequestExecutorFactory requestExecutorFactory,
                                                         final TimeMachine timeMachine) {
            return InformersRetriever.EMPTY;
        }
    };

    /**
     * Implementations receive everything needed to build both the source and the retriever; the
     * ids, location and region providers are what a source uses to decorate its request address.
     */
    InformersRetriever createRetriever(final Context context,
                                              final IdsProvider idsProvider,
                                              final LocationProvider locationProvider,
                                              final RegionProvider regionProvider,
                                              final TrendConfig trendConfig,
                                              final TrendChecker trendChecker,
                                              final JsonCache jsonCache,
                                              final RequestExecutorFactory requestExecutorFactory,
                                              final TimeMachine timeMachine);
}
