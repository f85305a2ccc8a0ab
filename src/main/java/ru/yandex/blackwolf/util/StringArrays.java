package ru.yandex.blackwolf.util;

public class StringArrays {

    /** The values as strings, for SQL selection arguments; a null value stays null. */
    public static String[] of(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] != null ? String.valueOf(values[i]) : null;
        }
        return result;
    }

    public static boolean contains(String value, String[] array) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
