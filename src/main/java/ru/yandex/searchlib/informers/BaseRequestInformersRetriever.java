package ru.yandex.searchlib.informers;

import android.content.Context;

import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.util.Log;

/**
 * Retriever that fetches its informers with one server request, keeps the last response in memory
 * and in an InformerCache, and builds informer data from it.
 *
 * @param <R> response type
 * @param <C> type of the cache the response's blobs go to
 */
public abstract class BaseRequestInformersRetriever<R, C> implements InformersRetriever {

    private final InformerIdsProvider idsProvider;
    private final JsonAdapterFactory<R> jsonAdapterFactory;
    private final JsonCache jsonCache;
    private final RequestExecutorFactory requestExecutorFactory;
    private final TimeMachine timeMachine;
    private final InformerCache.Factory<R> cacheFactory;
    private final String logTag;

    private volatile JsonAdapter<R> jsonAdapter;
    private volatile InformerCache<R> cache;
    private volatile R lastResponse;
    /** When lastResponse was received; 0 when it came from the cache or there is none. */
    private volatile long lastResponseTime;

    protected BaseRequestInformersRetriever(final InformerIdsProvider idsProvider,
                                            final JsonAdapterFactory<R> jsonAdapterFactory,
                                            final JsonCache jsonCache,
                                            final RequestExecutorFactory requestExecutorFactory,
                                            final TimeMachine timeMachine,
                                            final InformerCache.Factory<R> cacheFactory,
                                            final String logTag) {
        this.idsProvider = idsProvider;
        this.jsonAdapterFactory = jsonAdapterFactory;
        this.jsonCache = jsonCache;
        this.requestExecutorFactory = requestExecutorFactory;
        this.timeMachine = timeMachine;
        this.cacheFactory = cacheFactory;
        this.logTag = logTag;
    }

    /**
     * Fetches the response for the given informers; null when nothing was received.
     */
    protected abstract R retrieveResponse(Context context, Collection<String> informerIds,
                                          JsonAdapter<R> jsonAdapter);

    /**
     * One entry per informer the retriever supports; the value is null when the response holds
     * no data for it.
     */
    protected abstract Map<String, InformerData> getInformerDataMap(R response, Set<String> informerIds);

    /**
     * How long the informer's data in the response stays fresh; Long.MAX_VALUE when it does not
     * expire (or the response has no entry for it).
     */
    protected long getCacheTtl(final Context context, final R response, final String informerId) {
        return Long.MAX_VALUE;
    }

    /**
     * The shortest time to wait between two requests: by default the shortest TTL of the cached
     * informers.
     */
    protected long getUpdateInterval(final Context context, final Map<String, InformerData> cachedData,
                                     final Set<String> informerIds) {
        final R response = getCachedResponse();
        long interval = Long.MAX_VALUE;
        for (final String informerId : informerIds) {
            interval = Math.min(interval, getCacheTtl(context, response, informerId));
        }
        return interval;
    }

    /**
     * Downloads what the response refers to (icons and the like); nothing by default.
     */
    protected void retrieveBlobs(final Context context, final R response) {
    }

    @Override
    public Map<String, InformerData> retrieve(final Context context, final Collection<String> informerIds) {
        return retrieveData(context, informerIds, getIdsProvider(), getJsonAdapter());
    }

    protected Map<String, InformerData> retrieveData(final Context context,
                                                     final Collection<String> informerIds,
                                                     final InformerIdsProvider idsProvider,
                                                     final JsonAdapter<R> jsonAdapter) {
        final Set<String> ids = filterIds(informerIds, idsProvider);
        if (ids.isEmpty()) {
            return null;
        }
        final R response = retrieveResponse(context, ids, jsonAdapter);
        if (response == null) {
            return null;
        }
        lastResponse = response;
        lastResponseTime = System.currentTimeMillis();
        getCache().save(response);
        retrieveBlobs(context, response);
        return getInformerDataMap(response, ids);
    }

    @Override
    public Map<String, InformerData> retrieveCached(final Context context, final Collection<String> informerIds) {
        return retrieveCachedData(context, informerIds, getIdsProvider());
    }

    protected Map<String, InformerData> retrieveCachedData(final Context context,
                                                           final Collection<String> informerIds,
                                                           final InformerIdsProvider idsProvider) {
        final Set<String> ids = filterIds(informerIds, idsProvider);
        final R response = getCachedResponse();
        if (ids.isEmpty() || response == null) {
            return null;
        }
        return getInformerDataMap(response, ids);
    }

    @Override
    public long getMinAge(final Context context) {
        final long interval = getUpdateInterval(context, null, getIdsProvider().getInformerIds());
        return interval == Long.MAX_VALUE ? interval : timeMachine.getRealDelay(interval);
    }

    @Override
    public long getDataAge(final Context context, final Map<String, InformerData> informers) {
        return informers == null ? Long.MAX_VALUE : getAgeFor(context, informers.keySet());
    }

    /**
     * Time since the response for these informers was received; Long.MAX_VALUE when none was
     * received in this process.
     */
    @Override
    public long getAgeFor(final Context context, final Collection<String> informerIds) {
        final long time = lastResponseTime;
        if (time == 0 || lastResponse == null) {
            return Long.MAX_VALUE;
        }
        return Math.max(0, System.currentTimeMillis() - time);
    }

    @Override
    public InformerIdsProvider getIdsProvider() {
        return idsProvider;
    }

    @Override
    public void reset() {
        lastResponse = null;
        lastResponseTime = 0;
    }

    /**
     * Runs the request; network and parse failures are logged and give null.
     */
    @SuppressWarnings("unchecked")
    protected R executeRequest(final Request request) {
        try {
            return (R) requestExecutorFactory.createExecutor().execute(request);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (final Exception e) {
            Log.e(logTag, "Informers request failed", e);
            return null;
        }
    }

    protected R getCachedResponse() {
        R response = lastResponse;
        if (response == null) {
            response = getCache().load();
            lastResponse = response;
        }
        return response;
    }

    private static Set<String> filterIds(final Collection<String> informerIds,
                                         final InformerIdsProvider idsProvider) {
        final Set<String> ids = new HashSet<>(idsProvider.getInformerIds());
        if (informerIds != null) {
            ids.retainAll(informerIds);
        }
        return ids;
    }

    protected InformerCache<R> getCache() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = getCacheFactory().create(getJsonAdapter(), jsonCache);
                }
            }
        }
        return cache;
    }

    protected JsonAdapter<R> getJsonAdapter() {
        if (jsonAdapter == null) {
            jsonAdapter = jsonAdapterFactory.createTypedAdapter();
        }
        return jsonAdapter;
    }

    protected JsonAdapterFactory<R> getJsonAdapterFactory() {
        return jsonAdapterFactory;
    }

    protected JsonCache getJsonCache() {
        return jsonCache;
    }

    protected RequestExecutorFactory getRequestExecutorFactory() {
        return requestExecutorFactory;
    }

    protected TimeMachine getTimeMachine() {
        return timeMachine;
    }

    protected InformerCache.Factory<R> getCacheFactory() {
        return cacheFactory;
    }
}
