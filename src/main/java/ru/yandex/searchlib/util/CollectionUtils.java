/*
 * Null-tolerant emptiness checks for collections and maps, plus a helper that joins a list of
 * lists into one new list.
 */
package ru.yandex.searchlib.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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

    /**
     * The items of all the lists, list after list.
     */
    public static <T> List<T> flatten(final List<? extends List<T>> lists) {
        final List<T> result = new ArrayList<>();
        // The outer list and each inner list must be non-null, or addAll and the loop throw. An
        // empty outer list gives an empty result, and inner lists are copied in order, so [[a, b],
        // [], [c]] becomes [a, b, c].
        for (final List<T> list : lists) {
            result.addAll(list);
        }
        return result;
    }
}
