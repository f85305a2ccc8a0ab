/*
 * Base for informer caches that store one response as JSON in the shared JsonCache, under a key
 * each subclass chooses. Read and write failures are logged under the given tag and become null or
 * false, so callers never see an IOException.
 */
package ru.yandex.searchlib.informers;

import java.io.IOException;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.util.Log;

/**
 * Keeps the response as JSON in the library's file cache, under a key of the subclass.
 */
public abstract class BaseInformerCache<T> implements InformerCache<T> {

    private final JsonAdapter<T> adapter;
    private final JsonCache jsonCache;
    private final String tag;

    protected BaseInformerCache(final JsonAdapter<T> adapter, final JsonCache jsonCache,
                                final String tag) {
        this.adapter = adapter;
        this.jsonCache = jsonCache;
        this.tag = tag;
    }

    /**
     * Asked on every load and save, so it should return the same key each time, or a saved
     * response will not be found.
     */
    protected abstract String getCacheKey();

    @Override
    public T load() {
        try {
            return jsonCache.readJson(getCacheKey(), adapter);
        } catch (final IOException e) {
            Log.e(tag, "Could not read the cached response", e);
            // A read failure looks the same to callers as an empty cache.
            return null;
        }
    }

    @Override
    public boolean save(final T data) {
        try {
            jsonCache.writeJson(getCacheKey(), data, adapter);
            // True means only that writeJson returned without throwing.
            return true;
        } catch (final IOException e) {
            Log.e(tag, "Could not cache the response", e);
            return false;
        }
    }
}
