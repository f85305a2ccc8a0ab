/*
 * Null-tolerant emptiness checks for collections, maps and sparse arrays, plus a reverse lookup
 * that finds a map key by its value.
 */
package com.yandex.suggest.util;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(final SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    /**
     * @return the first key mapped to the value, or null when none is
     */
    public static <K, V> K findKeyByValue(final Map<K, V> map, final V value) {
        // Linear scan in the map's iteration order, so with duplicate values the key returned
        // depends on that order; a null map throws NullPointerException.
        for (final Map.Entry<K, V> entry : map.entrySet()) {
            // A null value matches entries holding null instead of calling equals on null.
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
