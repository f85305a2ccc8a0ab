/*
 * Fetches and decodes weather, traffic and currency informer data on top of
 * CombinableInformersRetriever. The retrieveResponse override asks the MainInformersSource for a
 * request and runs it through the base class's executeRequest. The parsed MainInformersResponse is
 * turned into per-informer data by factories, and weather images are fetched through
 * WeatherImagesRetriever. Each informer's cache TTL is its timestamp in the response, and
 * responses are cached through a HomeApiInformerCache made by one shared static factory. Overrides
 * take Object or raw collections from the base and cast them, so the responses passed in must be
 * MainInformersResponse.
 */
package ru.yandex.searchlib.informers.main.homeapi;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.BaseBlobsRetriever;
import ru.yandex.searchlib.informers.BaseImagesRetriever;
import ru.yandex.searchlib.informers.CombinableInformersAdapter;
import ru.yandex.searchlib.informers.CombinableInformersRetriever;
import ru.yandex.searchlib.informers.InformerCache;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerDataFactory;
import ru.yandex.searchlib.informers.InformerDataFactoryCloneable;
import ru.yandex.searchlib.informers.InformerIdsProvider;
import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.InformersSource;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.informers.WrapperInformersAdapter;
import ru.yandex.searchlib.informers.main.HomeApiInformerCache;
import ru.yandex.searchlib.informers.main.MainInformers;
import ru.yandex.searchlib.informers.main.MainInformersResponse;
import ru.yandex.searchlib.informers.main.MainInformersSource;
import ru.yandex.searchlib.informers.main.RatesInformerDataFactory;
import ru.yandex.searchlib.informers.main.TrafficInformerDataFactory;
import ru.yandex.searchlib.informers.main.WeatherImagesRetriever;
import ru.yandex.searchlib.informers.main.WeatherInformerDataFactory;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.network.FileCache;

public class HomeApiMainInformersRetriever extends CombinableInformersRetriever {
    /**
     * This stateless factory is shared by every instance: it is passed to the super constructor
     * and also returned from getCacheFactory. Each cache it creates wraps the given adapter and
     * JSON cache.
     */
    private static final InformerCache.Factory<MainInformersResponse> cacheFactory =
            new InformerCache.Factory<MainInformersResponse>() {
        @Override
        public final InformerCache<MainInformersResponse> create(
                final JsonAdapter<MainInformersResponse> jsonAdapter, final JsonCache jsonCache) {
            return new HomeApiInformerCache(jsonAdapter, jsonCache);
        }
    };

    private final MainInformersSource source;
    /**
     * Created once in the constructor and returned both as the images retriever and as the blobs
     * retriever.
     */
    private final BaseImagesRetriever<MainInformersResponse, FileCache> imagesRetriever;

    public HomeApiMainInformersRetriever(final Context context,
                                         final InformerIdsProvider idsProvider,
                                         final MainInformersSource source,
                                         final JsonAdapterFactory<MainInformersResponse> jaf,
                                         final JsonCache jsonCache,
                                         final RequestExecutorFactory executorFactory,
                                         final TimeMachine timeMachine) {
        super(idsProvider, jaf, jsonCache, executorFactory, timeMachine, cacheFactory,
                "[SL:HAMainRetriever]");
        this.source = source;
        this.imagesRetriever = new WeatherImagesRetriever(context);
    }

    @Override
    protected long getCacheTtl(final Context context, final Object response, final String name) {
        // An informer's TTL is its timestamp in the response. A response of any type other than
        // MainInformersResponse fails the cast.
        return getInformerTimestamp(context, (MainInformersResponse) response, name);
    }

    /**
     * A missing response or a missing informer entry reports Long.MAX_VALUE. In the base class
     * this means that TTL is never picked as the shortest update interval.
     */
    protected long getInformerTimestamp(final Context context,
                                        final MainInformersResponse result,
                                        final String informer) {
        if (result == null) {
            return Long.MAX_VALUE;
        }
        // The entry must be an InformerResponse, or this cast throws ClassCastException.
        final InformerResponse informerResponse = (InformerResponse) result.getResponse(informer);
        if (informerResponse == null) {
            return Long.MAX_VALUE;
        }
        return informerResponse.getTimestamp();
    }

    @Override
    protected Object retrieveResponse(final Context context,
                                      final Collection requestedInformers,
                                      final JsonAdapter jsonAdapter) {
        // Passes the raw collection and adapter through unchecked to fetchResponse.
        return fetchResponse(context, requestedInformers, jsonAdapter);
    }

    @Override
    public Map getInformerDataMap(final Object response, final Set informerNames) {
        return buildInformerData((MainInformersResponse) response, informerNames);
    }

    /**
     * For each requested name that has a factory, a factory bound to this response via
     * createFactory builds the data from that informer's entry. Names without a factory are left
     * out, and names with a factory but no entry map to null. Example: names {"weather", "news"}
     * and a response without weather give {"weather" → null}. The response must be non-null
     * whenever a requested name has a factory.
     */
    public Map<String, InformerData> buildInformerData(final MainInformersResponse response,
                                                       final Set<String> informerNames) {
        final Map<String, InformerDataFactory> factories = getInformerDataFactories();
        final Map<String, InformerData> result = new ArrayMap<>(informerNames.size());
        for (final String informer : informerNames) {
            // Each factory returned by getInformerDataFactories must implement
            // InformerDataFactoryCloneable, or this cast throws.
            final InformerDataFactoryCloneable fac = (InformerDataFactoryCloneable) factories.get(informer);
            if (fac != null) {
                final InformerDataFactory idf = fac.createFactory(response);
                final InformerResponse ir = (InformerResponse) response.getResponse(informer);
                final InformerData id = ir != null ? idf.createInformerData(ir) : null;
                result.put(informer, id);
            }
        }
        return result;
    }

    @Override
    protected void retrieveBlobs(final Context context, final Object response) {
        cacheBlobs(context, (MainInformersResponse)response);
    }

    protected void cacheBlobs(final Context context, final MainInformersResponse result) {
        // A RuntimeException thrown while fetching images is swallowed, so image failures do not
        // propagate out of blob retrieval.
        try {
            getImagesRetriever().retrieve(context, result);
        } catch (final RuntimeException ignored) { }
    }

    protected MainInformersResponse fetchResponse(final Context context,
                                                  final Collection<String> informerNames,
                                                  final JsonAdapter<MainInformersResponse> jsonAdapter) {
        // Asks the source for a new request for exactly these names and casts the executed result.
        // The adapter is the one the source uses to choose the block ids.
        return (MainInformersResponse) executeRequest(source.createRequest(jsonAdapter, informerNames));
    }

    @Override
    protected String getRetrieverName() {
        return "HomeApiRetriever";
    }

    @Override
    protected CombinableInformersAdapter getCombinableAdapter() {
        // Removes one WrapperInformersAdapter layer. Whatever remains must be a
        // CombinableInformersAdapter, or the cast throws ClassCastException.
        final JsonAdapter<MainInformersResponse> adapter = getJsonAdapter();
        final CombinableInformersAdapter combAdapter;
        if (adapter instanceof WrapperInformersAdapter) {
            combAdapter = (CombinableInformersAdapter) ((WrapperInformersAdapter) adapter).getWrappedAdapter();
        } else {
            combAdapter = (CombinableInformersAdapter) adapter;
        }
        return combAdapter;
    }

    @Override
    protected Map<String, InformerDataFactory> getInformerDataFactories() {
        // A new map and new factories are made on every call, sized from
        // MainInformers.informerNames. Only "weather", "traffic" and "currency" have factories, so
        // other names get no informer data.
        final Map<String, InformerDataFactory> factories = new ArrayMap<>(MainInformers.informerNames.size());
        factories.put("weather", new WeatherInformerDataFactory());
        factories.put("traffic", new TrafficInformerDataFactory());
        factories.put("currency", new RatesInformerDataFactory());
        return factories;
    }

    @Override
    protected InformersSource getSource() {
        return source;
    }

    @Override
    protected BaseBlobsRetriever getBlobsRetriever() {
        // The images retriever doubles as the blobs retriever, so both paths use the same
        // WeatherImagesRetriever.
        return getImagesRetriever();
    }

    @Override
    protected InformerCache.Factory<MainInformersResponse> getCacheFactory() {
        return cacheFactory;
    }

    protected BaseImagesRetriever<MainInformersResponse, FileCache> getImagesRetriever() {
        return imagesRetriever;
    }
}
