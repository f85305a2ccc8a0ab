/*
 * Creates HomeApiMainInformersRetriever instances. The injected MainInformersSourceFactory builds
 * the source from the caller's providers and config. The retriever is then assembled from that
 * source, the injected JSON adapter factory and the caller's cache, executor factory and time
 * machine. The caller's IdsProvider reaches only the source, while every retriever gets the shared
 * defaultIdsProvider. The factory's fields are set once in the constructor, so one factory can
 * create any number of retrievers.
 */
package ru.yandex.searchlib.informers.main.homeapi;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.InformerIdsProvider;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.InformersRetriever;
import ru.yandex.searchlib.informers.SimpleInformerIdsProvider;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.informers.main.MainInformers;
import ru.yandex.searchlib.informers.main.MainInformersResponse;
import ru.yandex.searchlib.informers.main.MainInformersRetrieverFactory;
import ru.yandex.searchlib.informers.main.MainInformersSource;
import ru.yandex.searchlib.informers.main.MainInformersSourceFactory;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

class HomeApiMainInformersRetrieverFactory implements MainInformersRetrieverFactory {
    /**
     * A single ids provider listing MainInformers.informerNames, shared by every retriever this
     * factory creates.
     */
    private static final InformerIdsProvider defaultIdsProvider = new SimpleInformerIdsProvider(MainInformers.informerNames);

    private final MainInformersSourceFactory sourceFactory;
    private final JsonAdapterFactory<MainInformersResponse> adapterFactory;

    HomeApiMainInformersRetrieverFactory(
            final MainInformersSourceFactory sourceFactory,
            final JsonAdapterFactory<MainInformersResponse> adapterFactory
    ) {
        this.sourceFactory = sourceFactory;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public InformersRetriever createRetriever(final Context context,
                                              final IdsProvider idsProvider,
                                              final LocationProvider locationProvider,
                                              final RegionProvider regionProvider,
                                              final ClidManager clidManager,
                                              final InformersConfig informersConfig,
                                              final JsonCache jsonCache,
                                              final RequestExecutorFactory executorFactory,
                                              final TimeMachine timeMachine) {
        // Delegates to createHomeApiRetriever, which returns the concrete type for callers that
        // need it. The interface method exposes that result as a plain InformersRetriever.
        return createHomeApiRetriever(context, idsProvider, locationProvider, regionProvider, clidManager, informersConfig, jsonCache, executorFactory, timeMachine);
    }

    public HomeApiMainInformersRetriever createHomeApiRetriever(final Context context,
                                                                final IdsProvider idsProvider,
                                                                final LocationProvider locationProvider,
                                                                final RegionProvider regionProvider,
                                                                final ClidManager clidManager,
                                                                final InformersConfig informersConfig,
                                                                final JsonCache jsonCache,
                                                                final RequestExecutorFactory executorFactory,
                                                                final TimeMachine timeMachine) {
        // The caller's providers, clidManager and config go only to the source factory.
        final MainInformersSource mis = sourceFactory.createSource(
                context, idsProvider, locationProvider, regionProvider, clidManager, informersConfig);
        // defaultIdsProvider, an InformerIdsProvider, is passed here rather than the caller's
        // IdsProvider, which is a different type and is consumed by the source.
        return new HomeApiMainInformersRetriever(context, defaultIdsProvider, mis, adapterFactory, jsonCache, executorFactory, timeMachine);
    }
}
