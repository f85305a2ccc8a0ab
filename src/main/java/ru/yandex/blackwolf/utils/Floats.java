/*
 * Compares floats by strict distance: a gap exactly equal to epsilon counts as unequal.
 */
package ru.yandex.blackwolf.utils;

public final class Floats {
    public static final boolean approximatelyEquals(float value, float other, float epsilon) {
        return Math.abs(value - other) < epsilon;
    }
}
