package ru.yandex.blackwolf.service;

import java.util.Random;

/**
 * Computes a randomized retry delay for a zero-based attempt number. The delay grows as
 * baseDelayMs times 2 to the power of attempt.
 */
public class ExponentialBackoff implements IdLookup {

    private static final Random defaultRandom = new Random();

    private final Random random;
    private final int baseDelayMs;
    private final long maxDelayMs;

    /**
     * @param baseDelayMs initial delay, in milliseconds, for exponential backoff
     * @param maxDelayMs maximum delay, in milliseconds, for exponential backoff
     */
    public ExponentialBackoff(int baseDelayMs, long maxDelayMs) {
        this(defaultRandom, baseDelayMs, maxDelayMs);
    }

    public ExponentialBackoff(Random random, int baseDelayMs, long maxDelayMs) {
        this.random = random;
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    @Override
    public long lookupId(int attempt) {
        // Random delay in [delay / 2; delay * 3 / 2), capped at maxDelayMs
        if (attempt < 20) {
            int delayMs = baseDelayMs * (1 << attempt);
            // For example, base 1000 at attempt 2 gives delayMs 4000 and a result in [2000, 6000),
            // capped at maxDelayMs. If the int product overflows to zero or below, the cap is
            // returned instead.
            return delayMs <= 0 ? maxDelayMs : Math.min(delayMs / 2 + (long) random.nextInt(delayMs), maxDelayMs);
        } else {
            return maxDelayMs; // prevents overflow
        }
    }
}
