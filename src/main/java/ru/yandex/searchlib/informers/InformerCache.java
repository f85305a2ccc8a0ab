package ru.yandex.searchlib.informers;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.JsonAdapter;

/**
 * Keeps the last informers response between runs.
 */
public interface InformerCache<T> {
    /**
     * @return the kept response, or null when there is none (or it cannot be read)
     */
    T load();

    /**
     * @return whether the response was kept
     */
    boolean save(T data);

    interface Factory<T> {
        InformerCache<T> create(JsonAdapter<T> adapter, JsonCache jsonCache);
    }
}
