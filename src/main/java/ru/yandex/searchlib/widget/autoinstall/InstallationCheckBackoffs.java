/*
 * Supplies the delay sequences used to poll whether a widget installation finished. A caller asks
 * hasNext before each nextDelay. Each instance keeps its own counter, so a new instance is needed
 * for each polling run.
 */
package ru.yandex.searchlib.widget.autoinstall;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class InstallationCheckBackoffs {
    private static final long initialDelayMs = TimeUnit.MILLISECONDS.toMillis(250);
    private static final long secondDelayMs = TimeUnit.SECONDS.toMillis(2);

    /**
     * Gives exactly one 250 ms delay.
     */
    static class DefaultInstallCheckBackoff implements InstallationCheckBackoff {

        private boolean firstCheck = true;

        @Override
        public boolean hasNext() {
            // hasNext itself uses up the single check, so calling it twice before nextDelay ends
            // the sequence without any delay being read.
            if (firstCheck) {
                firstCheck = false;
                return true;
            }
            return false;
        }

        @Override
        public long nextDelay() {
            // This literal equals initialDelayMs, but the two are separate values.
            return 250L;
        }
    }

    static class CountingBackoff implements InstallationCheckBackoff {
        private final int maxCount;
        private final long[] delays;

        private int count = 0;

        /**
         * maxCount must not exceed delays.length, otherwise nextDelay indexes past the array on
         * the last step.
         */
        CountingBackoff(final int maxCount, final long ... delays) {
            this.maxCount = maxCount;
            // The copy keeps later changes to the caller's varargs array from altering the
            // sequence.
            this.delays = Arrays.copyOf(delays, delays.length);
        }

        @Override
        public boolean hasNext() {
            return count < maxCount;
        }

        @Override
        public long nextDelay() {
            // Advances the counter, so hasNext turns false after maxCount calls. Calling this past
            // the end throws ArrayIndexOutOfBoundsException.
            return delays[count++];
        }
    }

    public static InstallationCheckBackoff getDefaultBackoff() {
        return new DefaultInstallCheckBackoff();
    }

    public static InstallationCheckBackoff createCountingBackoff() {
        // Gives 250 ms, then 2000 ms, and after these two calls hasNext returns false.
        return new CountingBackoff(2, initialDelayMs, secondDelayMs);
    }
}
