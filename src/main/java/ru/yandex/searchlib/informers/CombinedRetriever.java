/*
 * Fetches data for several informer retrievers with one shared request, then splits the result
 * back out per informer. The static create method gathers every retriever's ids provider and blobs
 * retriever into combined versions, and takes its network, cache and timing settings from the
 * first retriever. Response adapters and data factories from all retrievers are merged into maps
 * that are built once, on first use. The JSON adapter built from those adapters parses the
 * combined response, and getInformerDataMap turns each informer's part of it into InformerData
 * through that informer's factory.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.CombinableJsonAdapterFactory;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.network.FileCache;
import ru.yandex.searchlib.util.CollectionUtils;
import ru.yandex.searchlib.util.Log;

public class CombinedRetriever
    extends BaseRequestInformersRetriever<CombinableInformersResponse, FileCache> implements InformersRetriever
{
    /**
     * Combined retrievers, in the order given to create; later entries win when merged maps share
     * an informer id.
     */
    private final List<CombinableInformersRetriever> retrievers;
    /**
     * Combined provider from create, built over every retriever's ids provider; retrieve and
     * retrieveCached pass it to the base class.
     */
    private final InformerIdsProvider idsProvider;
    private final CombinedBlobsRetriever blobsRetriever;
    /**
     * Built once in the constructor from the merged response adapters, and returned by getCache.
     */
    private final InformerCache<CombinableInformersResponse> cache;
    /**
     * Request source of the first retriever; it alone builds the single combined request.
     */
    private final InformersSource source;

    /**
     * Volatile so that, after the null check in getDataFactories, a map set under the lock on
     * another thread is seen fully built.
     */
    private volatile Map<String, InformerDataFactory> dataFactories;
    private volatile Map<String, InformerResponseAdapter> responseAdapters;

    /**
     * Private, so instances come from create, which derives the combined parts and shared
     * settings.
     */
    private CombinedRetriever(final List<CombinableInformersRetriever> retrievers,
                              final InformerIdsProvider idsProvider,
                              final CombinedBlobsRetriever blobsRetriever,
                              final InformersSource source,
                              final JsonAdapterFactory<CombinableInformersResponse> jsonAdapterFactory,
                              final JsonCache jsonCache,
                              final RequestExecutorFactory requestExecutorFactory,
                              final TimeMachine timeMachine,
                              final InformerCache.Factory<CombinableInformersResponse> cacheFactory)
    {
        super(idsProvider, jsonAdapterFactory, jsonCache, requestExecutorFactory, timeMachine, cacheFactory, "[SL:CombinedRetriever]");
        this.retrievers = retrievers;
        this.idsProvider = idsProvider;
        this.source = source;
        this.blobsRetriever = blobsRetriever;
        // Must run after this.retrievers is assigned, because getResponseAdapters loops over
        // retrievers to merge their adapters.
        cache = cacheFactory.create(buildJsonAdapter(getResponseAdapters()), jsonCache);
    }

    /**
     * An empty list throws IndexOutOfBoundsException at retrievers.get(0), after the two combined
     * helpers are already built.
     */
    static CombinedRetriever create(final Context context, final List<CombinableInformersRetriever> retrievers) {
        final List<InformerIdsProvider> idsProviders = new ArrayList<InformerIdsProvider>(retrievers.size());
        final List<BaseBlobsRetriever<CombinableInformersResponse, FileCache>> blobsRetrievers
                = new ArrayList<BaseBlobsRetriever<CombinableInformersResponse, FileCache>>(retrievers.size());
        for (final CombinableInformersRetriever retriever : retrievers) {
            idsProviders.add(retriever.getIdsProvider());
            blobsRetrievers.add(retriever.getBlobsRetriever());
        }

        final CombinedInformerIdsProvider combinedIdsProvider = new CombinedInformerIdsProvider(idsProviders);
        final CombinedBlobsRetriever combinedBlobsRetriever = new CombinedBlobsRetriever(context, blobsRetrievers);
        // Source, JSON factory, cache, executor, time machine and cache factory all come from this
        // retriever, so the others' values for these are not used.
        final CombinableInformersRetriever firstRetriever = retrievers.get(0);

        return new CombinedRetriever(retrievers, combinedIdsProvider, combinedBlobsRetriever,
                firstRetriever.getSource(),
                firstRetriever.getJsonAdapterFactory(),
                firstRetriever.getJsonCache(),
                firstRetriever.getRequestExecutorFactory(),
                firstRetriever.getTimeMachine(),
                firstRetriever.getCacheFactory()
        );
    }

    /**
     * Uses the combined adapter only when the factory supports combining and at least one response
     * adapter exists; with none, for example, it falls back to the factory's plain typed adapter.
     */
    private JsonAdapter<CombinableInformersResponse> buildJsonAdapter(final Map<String, InformerResponseAdapter> adapters) {
        final JsonAdapterFactory<CombinableInformersResponse> jsonAdapterFactory = getJsonAdapterFactory();
        final JsonAdapter<CombinableInformersResponse> jsonAdapter;

        if (jsonAdapterFactory instanceof CombinableJsonAdapterFactory && !CollectionUtils.isEmpty(adapters)) {
            jsonAdapter = ((CombinableJsonAdapterFactory) jsonAdapterFactory).createCombinedAdapter(adapters);
        } else {
            jsonAdapter = getJsonAdapterFactory().createTypedAdapter();
        }

        return jsonAdapter;
    }

    /**
     * Double-checked lazy load; after the first call the same merged map is returned without
     * locking.
     */
    private Map<String, InformerResponseAdapter> getResponseAdapters() {
        if (responseAdapters == null) {
            synchronized (this) {
                if (responseAdapters == null) {
                    loadResponseAdapters();
                }
            }
        }
        return responseAdapters;
    }

    /**
     * Same lazy pattern as getResponseAdapters, for the merged data factories used by
     * getInformerDataMap.
     */
    private Map<String, InformerDataFactory> getDataFactories() {
        if (dataFactories == null) {
            synchronized (this) {
                if (dataFactories == null) {
                    loadDataFactories();
                }
            }
        }
        return dataFactories;
    }

    /**
     * Later retrievers overwrite earlier ones when two expose an adapter for the same informer id.
     * The map is filled before it is assigned, so the unlocked check never sees it partly filled.
     */
    private synchronized void loadResponseAdapters() {
        final Map<String, InformerResponseAdapter> adapters = new HashMap<String, InformerResponseAdapter>();
        CombinableInformersAdapter adapter;
        for (final CombinableInformersRetriever retriever : retrievers) {
            adapter = retriever.getCombinableAdapter();
            adapters.putAll(adapter.getAdapters());
        }
        responseAdapters = adapters;
    }

    /**
     * Like loadResponseAdapters, a later retriever's factory replaces an earlier one with the same
     * id, and the map is assigned only once filled.
     */
    private synchronized void loadDataFactories() {
        final Map<String, InformerDataFactory> factories = new HashMap<String, InformerDataFactory>();
        for (final CombinableInformersRetriever retriever : retrievers) {
            factories.putAll(retriever.getInformerDataFactories());
        }
        dataFactories = factories;
    }

    /**
     * Returns the stored timestamp of this informer's part of the response, or Long.MAX_VALUE when
     * the response or that part is missing.
     */
    @Override
    protected long getCacheTtl(final Context context, final CombinableInformersResponse response, final String informerId) {
        final long responseTime;
        if (response == null) {
            responseTime = Long.MAX_VALUE;
        } else {
            final InformerResponse informerResponse = response.getResponse(informerId);
            responseTime = informerResponse == null ? Long.MAX_VALUE : informerResponse.getTimestamp();
        }

        return responseTime;
    }

    /**
     * One request for all requested ids, built by the first retriever's source with the combined
     * JSON adapter.
     */
    @Override
    protected CombinableInformersResponse retrieveResponse(final Context context, final Collection<String> informerIds, final JsonAdapter<CombinableInformersResponse> jsonAdapter) {
        return executeRequest(source.createRequest(jsonAdapter, informerIds));
    }

    /**
     * Builds a fresh JSON adapter on each call from the cached merged adapters.
     */
    @Override
    public Map<String, InformerData> retrieve(final Context context, final Collection<String> informerIds) {
        return retrieveData(context, informerIds, idsProvider, buildJsonAdapter(getResponseAdapters()));
    }

    /**
     * Ids with no data factory are left out of the result, while ids that have a factory but no
     * response part map to null. With factories for "a" and "b", ids {"a","b","c"} and a response
     * holding only "a", the result is {a: data, b: null}.
     */
    @Override
    public Map<String, InformerData> getInformerDataMap(final CombinableInformersResponse response, final Set<String> informerIds) {
        final Map<String, InformerDataFactory> dataFactoryMap = getDataFactories();
        final Map<String, InformerData> data = new ArrayMap<String, InformerData>(informerIds.size());
        for (final String informerId : informerIds) {
            // Every factory reached here must implement InformerDataFactoryCloneable, or the cast
            // throws ClassCastException.
            final InformerDataFactoryCloneable dataFactory = (InformerDataFactoryCloneable) dataFactoryMap.get(informerId);
            if (dataFactory != null) {
                // A new factory is derived from this response for each informer, so the factory
                // kept in the shared map stays unchanged.
                final InformerDataFactory informerDataFactory = dataFactory.createFactory(response);
                final InformerResponse informerResponse = response.getResponse(informerId);
                final InformerData informerData = (informerResponse != null) ? informerDataFactory.createInformerData(informerResponse) : null;
                data.put(informerId, informerData);
            }
        }

        return data;
    }

    @Override
    public InformerIdsProvider getIdsProvider() {
        return idsProvider;
    }

    /**
     * A RuntimeException from blob loading is only logged, so a blob failure never fails the data
     * update that called it.
     */
    @Override
    protected void retrieveBlobs(final Context context, final CombinableInformersResponse response) {
        try {
            blobsRetriever.retrieve(context, response);
        } catch (RuntimeException e) {
            Log.suppressLogging("[SL:CombinedRetriever]", "", e);
        }
    }

    @Override
    public Map<String, InformerData> retrieveCached(final Context context, final Collection<String> informerIds) {
        return retrieveCachedData(context, informerIds, idsProvider);
    }

    @Override
    protected InformerCache<CombinableInformersResponse> getCache() {
        return cache;
    }

    /**
     * Holds a context and an initially empty retriever list; it has no build method.
     */
    public static class Builder {
        List<CombinableInformersRetriever> retrievers = new ArrayList<CombinableInformersRetriever>();
        Context context;

        public Builder(final Context context) {
            this.context = context;
        }
    }
}
