/*
 * Caches the parsed home informers response as JSON through BaseInformerCache, giving it a log tag
 * and a cache key that depends on the adapter version.
 */
package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.BaseInformerCache;
import ru.yandex.searchlib.json.JsonAdapter;

public final class HomeApiInformerCache extends BaseInformerCache<MainInformersResponse> {
    private final String cacheKey;

    public HomeApiInformerCache(final JsonAdapter<MainInformersResponse> adapter,
                                final JsonCache jsonCache) {
        super(adapter, jsonCache, "[SL:HAInformersCache]");
        // The key ends with the adapter version, so version 2 gives a key ending in ".v2".
        this.cacheKey = "ru.yandex.searchlib.informers.main.homeapi.v".concat(String.valueOf(adapter.getVersion()));
    }

    @Override
    public final String getCacheKey() {
        return cacheKey;
    }
}
