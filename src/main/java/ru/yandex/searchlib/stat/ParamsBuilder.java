/*
 * A fluent wrapper around an insertion-ordered map of event attributes. Each put returns the same
 * builder so calls can chain, and getParams hands out the live backing map.
 */
package ru.yandex.searchlib.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsBuilder {
    private final Map<String, Object> params;

    public ParamsBuilder() {
        params = new LinkedHashMap<>();
    }

    public ParamsBuilder(int initialCapacity) {
        params = new LinkedHashMap<>(initialCapacity);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public <T> ParamsBuilder put(String key, T value) {
        params.put(key, value);
        return this;
    }

    /**
     * When condition is false, nothing is written and any existing value for the key stays as it
     * was.
     */
    public <T> ParamsBuilder putIf(String key, T value, boolean condition) {
        if (condition) {
            put(key, value);
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
