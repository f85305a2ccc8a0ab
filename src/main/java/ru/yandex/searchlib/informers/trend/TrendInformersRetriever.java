/*
 * Retrieves the trend informer by plugging trend-specific steps into the shared request-based
 * retriever. The ids provider decides whether the "trend" informer is wanted, retrieveResponse
 * issues one GET through a TrendRequest built from the configured source, and getInformerDataMap
 * wraps the parsed response as the single "trend" entry. Caching goes through TrendCache instances
 * made by a shared factory, and the cache lifetime and the update interval are both fixed at one
 * hour. The base class decides when these hooks run; a loading flag makes a fetch that starts
 * while another is running return null instead of sending a second request.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.BaseRequestInformersRetriever;
import ru.yandex.searchlib.informers.InformerCache;
import ru.yandex.searchlib.informers.SimpleInformerIdsProvider;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonAdapterFactory;

public final class TrendInformersRetriever extends BaseRequestInformersRetriever {

    /**
     * One hour, that is 3,600,000 milliseconds.
     */
    private static final long updateInterval;

    /**
     * Same value as updateInterval, so cached data stays valid until the next scheduled update.
     */
    private static final long cacheTtl;

    /**
     * Shared by every instance; each create call builds a new TrendCache for the given adapter and
     * JSON cache.
     */
    private static final InformerCache.Factory<TrendResponse> cacheFactory;

    /**
     * Volatile so that a value set on one thread is visible to fetches on other threads.
     */
    private volatile boolean loading;

    private final TrendSource source;

    static {
        updateInterval = TimeUnit.HOURS.toMillis(1);
        cacheTtl = updateInterval;
        cacheFactory = new InformerCache.Factory<TrendResponse>() {

            @Override
            public final InformerCache<TrendResponse> create(final JsonAdapter<TrendResponse> adapter,
                                                  final JsonCache jsonCache) {
                return new TrendCache(adapter, jsonCache);
            }
        };
    }

    public TrendInformersRetriever(final TrendConfig trendConfig,
                                   final TrendChecker trendChecker,
                                   final TrendSource source,
                                   final JsonAdapterFactory<TrendResponse> responseFactory,
                                   final JsonCache cache,
                                   final RequestExecutorFactory requestExecutorFactory,
                                   final TimeMachine timeMachine) {
        // The "trend" id here must match the key used in getInformerDataMap.
        super(new TrendIdsProvider("trend", trendConfig, trendChecker), responseFactory,
                cache, requestExecutorFactory, timeMachine, cacheFactory,
                "[SL:YTrendRetriever]");
        loading = false;
        this.source = source;
    }

    private TrendResponse fetchTrend(final Context context,
                                     final Collection<String> ids,
                                     final JsonAdapter<TrendResponse> adapter) {
        // Skips the request while another one is in progress
        if (!loading) {
            try {
                loading = true;
                final TrendRequest request = new TrendRequest(source, adapter);
                return (TrendResponse) executeRequest(request);
            } finally {
                // Reset in finally so that an exception from executeRequest does not leave every
                // later fetch skipped.
                loading = false;
            }
        }
        // Null here means a request was already in flight; context and ids play no part in the
        // request itself.
        return null;
    }

    @Override
    protected final long getCacheTtl(final Context context,
                                     final Object data,
                                     final String provider) {
        // The same hour is returned whatever the data or provider.
        return cacheTtl;
    }

    @Override
    protected final long getUpdateInterval(final Context context,
                                           final Map cachedData,
                                           final Set ids) {
        return updateInterval;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object retrieveResponse(final Context context,
                                         final Collection ids,
                                         final JsonAdapter jsonAdapter) {
        return fetchTrend(context, ids, jsonAdapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map getInformerDataMap(final Object data, final Set ids) {
        final TrendResponse trendResponse = (TrendResponse) data;
        // A single entry keyed "trend", matching the id given to TrendIdsProvider; the ids
        // argument is not consulted.
        return Collections.singletonMap("trend", new TrendDataImpl(trendResponse));
    }

    /**
     * Reports the informer id only when the config enables trends and the checker says they are
     * available; otherwise it returns an empty set, so no trend id is offered.
     */
    public static final class TrendIdsProvider extends SimpleInformerIdsProvider {

        private final TrendConfig config;

        private final TrendChecker checker;

        TrendIdsProvider(final String searchLibInformerId,
                         final TrendConfig trendConfig,
                         final TrendChecker trendChecker) {
            super(searchLibInformerId);
            this.config = trendConfig;
            this.checker = trendChecker;
        }

        @Override
        public final Set<String> getInformerIds() {
            return config.isEnabled() && checker.isAvailable()
                    ? super.getInformerIds()
                    : Collections.<String>emptySet();
        }
    }
}
