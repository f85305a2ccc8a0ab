package ru.yandex.searchlib.network;

import com.yandex.searchlib.network2.HttpRequestExecutorFactory;
import com.yandex.searchlib.network2.Logger;

/**
 * The library's default executors: tagged as "SL" traffic, 15 s timeouts, logging to the
 * Android log.
 */
public class SLHttpRequestExecutorFactory extends HttpRequestExecutorFactory {

    private static final int TRAFFIC_TAG = "SL".codePointAt(0) << 16 | "SL".codePointAt(1);
    private static final int TIMEOUT = 15000;

    /**
     * @param loggingEnabled logs the requests and responses
     * @param verbose        with logging on, logs debug messages too
     * @param countBytes     counts the bytes of each response
     */
    public SLHttpRequestExecutorFactory(final boolean loggingEnabled,
                                        final boolean verbose,
                                        final boolean countBytes) {
        super(TRAFFIC_TAG, TIMEOUT, loggingEnabled, new AndroidLogger(loggingEnabled, verbose), countBytes);
    }

    private static final class AndroidLogger implements Logger {
        private final boolean enabled;
        private final boolean verbose;

        AndroidLogger(final boolean enabled, final boolean verbose) {
            this.enabled = enabled;
            this.verbose = verbose;
        }

        @Override
        public void log(final String tag, final int logLevel, final String message) {
            android.util.Log.println(logLevel, tag, message);
        }

        @Override
        public void debug(final String tag, final String message) {
            android.util.Log.d(tag, message);
        }

        @Override
        public void logException(final String tag, final String message, final Throwable t) {
            android.util.Log.e(tag, message, t);
        }

        @Override
        public boolean isLoggable(final String tag, final int level) {
            return enabled && (verbose || level > android.util.Log.DEBUG);
        }
    }
}
