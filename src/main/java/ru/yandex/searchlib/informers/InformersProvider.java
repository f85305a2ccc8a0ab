/*
 * Contract for one informer source: it returns current informer data by id, exposes its ids
 * provider, builds a retriever from the shared search services, and registers its deep-link
 * handlers.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Map;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.deeplinking.InformerDeepLinkHandlerManager;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.LocationProvider;

public interface InformersProvider {
    Map<String, InformerData> getInformers(Context context);

    InformerIdsProvider getIdsProvider();

    /**
     * Receives every shared dependency a retriever needs, including the network executor, JSON
     * cache and time machine, so a provider keeps none of them itself.
     */
    InformersRetriever createRetriever(
            Context context,
            IdsProvider idsProvider,
            LocationProvider locationProvider,
            RegionProvider regionProvider,
            InformersConfig informersConfig,
            JsonCache jsonCache,
            RequestExecutorFactory requestExecutorFactory,
            TimeMachine timeMachine
    );

    void bindDeepLinks(InformerDeepLinkHandlerManager deepLinkHandlerManager, MetricaLogger metricaLogger);
}
