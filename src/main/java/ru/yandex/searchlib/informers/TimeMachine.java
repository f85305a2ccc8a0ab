package ru.yandex.searchlib.informers;

/**
 * Maps a delay the library wants to wait to the delay actually scheduled (a test build may speed
 * time up).
 */
public interface TimeMachine {

    long getRealDelay(long delayMillis);

    /**
     * Real time: delays stay as they are.
     */
    class DummyTimeMachine implements TimeMachine {
        @Override
        public long getRealDelay(final long delayMillis) {
            return delayMillis;
        }
    }
}
