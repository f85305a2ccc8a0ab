/*
 * Integer clamping and linear mapping from one range to another; every range argument is checked
 * for min not greater than max, and IllegalArgumentException is thrown otherwise.
 */
package ru.yandex.searchlib.util;

import java.util.Locale;

public class RangeUtils {
    
    public static int clamp(int value, int min, int max) {
        checkRange(min, max, "Wrong range");
        return value < min ? min : (value > max ? max : value);
    }

    public static int mapToScaledRange(int source, int nonScaledMin, int nonScaledMax, int scaledMin, int scaledMax) {
        checkRange(nonScaledMin, nonScaledMax, "Wrong non scaled range");
        checkRange(scaledMin, scaledMax, "Wrong scaled range");

        // A zero-width source range, or a source equal to its max, maps to scaledMax; this also
        // avoids dividing by zero.
        if (source == nonScaledMax || nonScaledMax == nonScaledMin) {
            return scaledMax;
        }

        final double diff = nonScaledMax - (double) nonScaledMin;

        // Computed in double and truncated toward zero: source 3 in 0..7 mapped to 0..10 gives
        // 4.28, so 4. A source outside its range is not clamped and extrapolates.
        return (int) (scaledMin + (scaledMax - (double) scaledMin) / diff * (source - (double) nonScaledMin));

    }

    private static void checkRange(int min, int max, String errorMessage) {
        if (min > max) {
            final String message = String.format(Locale.US, "%s (%d > %d)",
                    (errorMessage == null) ? "Wrong range" : errorMessage,
                    min,
                    max
            );
            throw new IllegalArgumentException(message);
        }
    }
}
