package ru.yandex.blackwolf.util;

import java.util.Random;

/** A random value in [min, max), e.g. a retry delay spread over a window. */
public class RandomRange {
    private final Random random = new Random();
    private final long min;
    private final long max;

    public RandomRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long next() {
        return min + (long) (random.nextDouble() * (max - min));
    }
}
