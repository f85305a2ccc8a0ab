/*
 * Small helpers for building, testing and combining collections and maps. Most builders return
 * fresh mutable containers, while toArrayList and withoutZeros may return the container passed in
 * and mergeInto changes it. switchOn looks a value up in a flat list of key/value pairs with an
 * optional default. toJsonArray renders a list as a JSON-style array of quoted strings.
 */
package ru.yandex.blackwolf.util;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CollectionUtils2 {
    /**
     * Shared by every withoutZeros call that finds no non-zero values, so no array is allocated
     * for them.
     */
    private static final int[] EMPTY_INT_ARRAY = new int[0];

    public interface Function<T, R> {
        R apply(T t);
    }

    public static <T> boolean anyMatch(Collection<T> collection, Function<T, Boolean> function) {
        for (T item : collection) {
            // The function must not return null, because unboxing null throws
            // NullPointerException. The loop stops at the first true.
            if (((Boolean) function.apply(item)).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean isNotEmpty(Collection<T> list) {
        return !isNullOrEmpty(list);
    }

    public static <T> boolean isNullOrEmpty(Collection<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> ArrayList<T> singletonList(T item) {
        ArrayList<T> singletonList = new ArrayList<>(1);
        singletonList.add(item);
        return singletonList;
    }

    public static <T> HashSet<T> toHashSet(T... items) {
        HashSet<T> hashSet = new HashSet<>();
        Collections.addAll(hashSet, items);
        return hashSet;
    }

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        if (list instanceof ArrayList) {
            // The same instance is returned, so changes to the result affect the caller's list;
            // any other list type is copied.
            return (ArrayList) list;
        }
        return new ArrayList<>(list);
    }

    public static <T> ArrayList<T> arrayListOf(T... items) {
        // Arrays.asList does not return a java.util.ArrayList, so this always copies into a new
        // list.
        return toArrayList(Arrays.asList(items));
    }

    public static <T> String toJsonArray(List<T> list) {
        StringBuilder sb = new StringBuilder("[");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            T item = list.get(i);
            if (i != 0) {
                sb.append(",");
            }
            // Each item is added through StringBuilder.append and placed between quotes as is, so
            // a null item becomes "null"; for example, [a, b] gives ["a","b"].
            sb.append("\"").append(item).append("\"");
        }
        sb.append("]");
        return sb.toString();
    }

    public static <T> List<T> listOf(T item, T... rest) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        // With no extra arguments, rest is empty and the list holds only item.
        list.addAll(Arrays.asList(rest));
        return list;
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        // A repeated key keeps the later value, so the map can hold fewer entries than the pairs
        // given.
        Map<K, V> map = new ArrayMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);

        return map;
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2) {
        Map<K, V> map = new ArrayMap<>();
        map.put(k1, v1);
        map.put(k2, v2);

        return map;
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1) {
        Map<K, V> map = new ArrayMap<>();
        map.put(k1, v1);

        return map;
    }

    public static <K, V> Map<K, V> withEntry(Map<K, V> model, K k1, V v1) {
        // Copies into a new HashMap, so model is left unchanged.
        HashMap hashMap = new HashMap(model);
        hashMap.put(k1, v1);

        return hashMap;
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mergeInto(Map<K, V> base, Map<K, V>... addition) {
        // base is changed in place and returned; null maps are skipped, and later maps override
        // earlier ones on equal keys.
        for (Map<K, V> map : addition) {
            if (map != null) {
                base.putAll(map);
            }
        }

        return base;
    }

    // Pairs of (key, value) follow the key; a trailing odd element is the default value
    public static <T> T switchOn(Object obj, Object... cases) {
        if (obj == null || cases == null) {
            return null;
        }
        int i = 0;

        // switchOn("b", "a", 1, "b", 2, 0) checks "a", then "b", and returns 2. switchOn("z", "a",
        // 1, 0) finds no match and returns the trailing 0. With an even number of cases and no
        // match, the result is null.
        while (i < cases.length) {
            // The index lands on the last element only when cases has odd length, which marks that
            // element as the default.
            if (i == cases.length - 1) {
                return (T) cases[cases.length - 1];
            }
            Object key = cases[i];
            Object value = cases[i + 1];
            i += 2;

            // obj.equals is used, so keys may be null; a null obj was already answered with null
            // above.
            if (obj.equals(key)) {
                return (T) value;
            }
        }

        return null;
    }

    public static int[] withoutZeros(int... values) {
        int[] nonZero = new int[values.length];
        int i = 0;
        for (int value : values) {
            if (value != 0) {
                nonZero[i] = value;
                i++;
            }
        }
        // For (0, 5, 0, 7), nonZero fills as [5, 7, 0, 0] and i ends at 2, so a trimmed [5, 7] is
        // returned.
        if (i == 0) {
            return EMPTY_INT_ARRAY;
        }
        if (i < values.length) {
            int[] trimmed = new int[i];
            System.arraycopy(nonZero, 0, trimmed, 0, i);
            return trimmed;
        }
        // No zeros were found, so the caller's own array is returned rather than a copy.
        return values;
    }


}
