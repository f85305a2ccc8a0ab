/*
 * Membership tests and conversions for arrays, built on a linear search by equals. containsInt
 * boxes its primitives so it can reuse the generic search, and toStrings maps each element to its
 * toString while keeping nulls as null.
 */
package ru.yandex.blackwolf.util;

public final class ArrayUtils2 {
    private static Integer[] boxAll(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = Integer.valueOf(values[i]);
        }
        return boxed;
    }

    /**
     * item must be non-null because its equals is called, and items must be non-null; a null
     * element is simply not equal. Cost grows linearly with the array length.
     */
    public static <T> boolean containsElement(T item, T[] items) {
        for (T element : items) {
            if (item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search, but a null item or a null array yields false instead of throwing.
     */
    public static <T> boolean containsElementSafe(T item, T... items) {
        if (item == null || items == null) {
            return false;
        }
        for (T element : items) {
            if (item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsInt(int i, int... values) {
        // Boxing allocates a new Integer array on every call; for example, containsInt(3, 1, 3)
        // boxes {1, 3} and finds 3.
        return containsElement(Integer.valueOf(i), boxAll(values));
    }

    public static boolean containsString(String str, String... strings) {
        return containsElement(str, strings);
    }

    public static <T> boolean isNotEmpty(T[] items) {
        return items != null && items.length > 0;
    }


    public static String[] toStrings(String... strings) {
        // The cast forces the Object... overload; without it this call would resolve to itself and
        // recurse forever.
        return toStrings((Object[]) strings);
    }

    public static String[] toStrings(Object... objects) {
        String[] strings = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Null entries stay null rather than becoming the text "null".
            strings[i] = objects[i] != null ? objects[i].toString() : null;
        }
        return strings;
    }
}
