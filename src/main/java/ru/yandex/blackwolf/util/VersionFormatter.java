/*
 * Turns an integer version code into dotted text.
 */
package ru.yandex.blackwolf.util;

public final class VersionFormatter {
    public static int getMajor(int i) {
        return i / 10;
    }

    public static String formatVersion(int i) {
        String digits = String.valueOf(getMajor(i));
        // 1234 drops its last digit to 123 and gives "1.23"; codes 10 to 19 leave one digit, for
        // example 15 gives "1.".
        return digits.substring(0, 1) + "." + digits.substring(1, digits.length());
    }


}
