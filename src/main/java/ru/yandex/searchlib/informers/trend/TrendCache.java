/*
 * Keeps the latest trend response in memory on top of the persistent JSON cache of its base class.
 * load reads the stored copy only while nothing is held in memory, and save updates memory before
 * writing through.
 */
package ru.yandex.searchlib.informers.trend;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.BaseInformerCache;
import ru.yandex.searchlib.json.JsonAdapter;

public final class TrendCache extends BaseInformerCache {

    private final String cacheKey;

    private volatile TrendResponse cachedResponse;

    TrendCache(final JsonAdapter<TrendResponse> trendJsonAdapter, final JsonCache jsonCache) {
        super(trendJsonAdapter, jsonCache, "[SL:TrendCache]");
        // The key includes the adapter version, so data stored under another format version is not
        // read back.
        cacheKey = "ru.yandex.searchlib.bar.informers.trend.v" + trendJsonAdapter.getVersion();
    }

    @Override
    public final Object load() {
        TrendResponse response = cachedResponse;
        if (response == null) {
            // A null result from the base leaves the field null, so the next call tries storage
            // again.
            response = (TrendResponse) super.load();
            cachedResponse = response;
        }
        return response;
    }

    @Override
    public final boolean save(final Object data) {
        cachedResponse = (TrendResponse) data;
        return super.save(cachedResponse);
    }

    @Override
    protected final String getCacheKey() {
        return cacheKey;
    }
}
