/*
 * Maps booleans to 1 and 0 and back, where any non-zero int reads as true.
 */
package ru.yandex.blackwolf.util;

public class BooleanIntConverter {
    public static int toInt(boolean bool) {
        return bool ? 1 : 0;
    }

    public static boolean toBoolean(int i) {
        return i != 0;
    }
}
