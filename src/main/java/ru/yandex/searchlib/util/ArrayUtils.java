/*
 * Null- and empty-tolerant helpers for int and object arrays: emptiness checks, subtraction via a
 * LinkedHashSet, unboxing and concatenation.
 */
package ru.yandex.searchlib.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArrayUtils {
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int[] subtract(int[] a, int[] b) {
        // Returns a itself, not a copy, when either side is null or empty, so repeats in a survive
        // only then: a={3,3}, b={} gives {3,3}.
        if (isEmpty(a) || isEmpty(b)) {
            return a;
        }

        // Keeps first-occurrence order and drops repeats: a={3,1,3,2}, b={1} gives {3,2}.
        final Set<Integer> aAsSet = new LinkedHashSet<>(a.length);

        for (int aItem : a) {
            aAsSet.add(aItem);
        }

        for (int bItem : b) {
            aAsSet.remove(bItem);
        }

        return toIntArray(aAsSet.toArray(new Integer[aAsSet.size()]));
    }

    public static int[] toIntArray(Integer[] ints) {
        if (ints == null) {
            return null;
        }

        if (ints.length == 0) {
            return new int[0];
        }

        int[] result = new int[ints.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = ints[i];
        }

        return result;
    }

    public static int[] concat(int[] first, int[] second) {
        // Null arguments throw NullPointerException. When one side is empty, the other array is
        // returned as is.
        if (first.length == 0) {
            return second;
        }

        if (second.length == 0) {
            return first;
        }

        int[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);

        return result;
    }
}
