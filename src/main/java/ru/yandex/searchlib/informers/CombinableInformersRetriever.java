package ru.yandex.searchlib.informers;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Map;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.JsonAdapterFactory;

/**
 * Request retriever whose request, parsing and blobs can be merged with those of other
 * combinable retrievers into one request (see CombinedRetriever).
 */
public abstract class CombinableInformersRetriever extends BaseRequestInformersRetriever {

    @SuppressWarnings("unchecked")
    protected CombinableInformersRetriever(final InformerIdsProvider idsProvider,
                                           final JsonAdapterFactory jsonAdapterFactory,
                                           final JsonCache jsonCache,
                                           final RequestExecutorFactory requestExecutorFactory,
                                           final TimeMachine timeMachine,
                                           final InformerCache.Factory cacheFactory,
                                           final String logTag) {
        super(idsProvider, jsonAdapterFactory, jsonCache, requestExecutorFactory, timeMachine,
                cacheFactory, logTag);
    }

    protected abstract String getRetrieverName();

    /** The per-informer response adapters of this retriever's JSON adapter. */
    protected abstract CombinableInformersAdapter getCombinableAdapter();

    /** Informer id to the factory that turns its response into informer data. */
    protected abstract Map<String, InformerDataFactory> getInformerDataFactories();

    protected abstract InformersSource getSource();

    protected abstract BaseBlobsRetriever getBlobsRetriever();
}
