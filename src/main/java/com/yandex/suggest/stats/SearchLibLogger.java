/*
 * Adapts the network library's Logger interface to DebugLog, forwarding events, debug messages and
 * exceptions unchanged.
 */
package com.yandex.suggest.stats;

import com.yandex.searchlib.network2.Logger;
import com.yandex.suggest.log.DebugLog;

public class SearchLibLogger implements Logger {

    @Override
    public void log(String tag, int level, String message) {
        DebugLog.logEvent(tag, level, message);
    }

    @Override
    public void debug(String tag, String message) {
        DebugLog.logInfo(tag, message);
    }

    @Override
    public void logException(String tag, String message, Throwable t) {
        DebugLog.logDebugThrowable(tag, message, t);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // Ignores tag and level, so every message counts as loggable exactly when DebugLog is
        // enabled.
        return DebugLog.isEnabled();
    }
}
