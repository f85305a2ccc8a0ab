/*
 * Turns a map of iterables into a map of sets, dropping duplicate elements under each key while
 * keeping the source's key order.
 */
package ru.yandex.blackwolf.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapUtils {
    public static final Map valuesToSets(Map map) {
        return toSetValuedMap(map);
    }

    private static final <P, C> Map<P, Set<C>> toSetValuedMap(Map<P, ? extends Iterable<? extends C>> map) {
        // Sized in advance through mapCapacity; the filled map is copied with toMap before it is
        // returned.
        Map linkedHashMap = (Map) new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(map.size()));
        for (Map.Entry entry : map.entrySet()) {
            linkedHashMap.put(entry.getKey(), kotlin.collections.CollectionsKt.toSet((Iterable) entry.getValue()));
        }
        return kotlin.collections.MapsKt.toMap(linkedHashMap);
    }
}
