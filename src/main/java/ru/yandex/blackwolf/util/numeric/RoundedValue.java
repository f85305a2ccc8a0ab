package ru.yandex.blackwolf.util.numeric;

/**
 * Retry delays that double from one second with each attempt and stop growing at one minute:
 * attempt 1 waits 1 s, attempt 2 waits 2 s, attempt 7 and later wait 60 s.
 */
public final class RoundedValue implements ValueProvider {
    private static final double FIRST_DELAY_MS = 1000;
    private static final double MAX_DELAY_MS = 60_000;

    @Override
    public double valueAt(int key) {
        return Math.min(MAX_DELAY_MS, FIRST_DELAY_MS * Math.pow(2, Math.max(0, key - 1)));
    }
}
