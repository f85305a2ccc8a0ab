/*
 * Base subscriber that provides a logging-only onError and leaves onResult to subclasses. Each
 * recognised failure kind gets its own debug message, and source exceptions also report their
 * source type.
 */
package com.yandex.searchlib.reactive;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.log.DebugLog;

import java.io.IOException;

public abstract class SuggestsErrorSubscriber<T> implements Subscriber<T> {
    @Override
    public void onError(Throwable e) {
        // Throwables that match none of these four checks are dropped without logging.
        if (e instanceof SuggestsSourceException) {
            DebugLog.logDebugThrowable("[SSDK:ErrSubscriber]", "Error in source: " + ((SuggestsSourceException) e).SourceType, e);
        } else if (e instanceof IOException) {
            DebugLog.logDebugThrowable("[SSDK:ErrSubscriber]", "No network: ", e);
        } else if (e instanceof BadResponseCodeException) {
            DebugLog.logDebugThrowable("[SSDK:ErrSubscriber]", "Bad response code", e);
        } else if (e instanceof IncorrectResponseException) {
            DebugLog.logDebugThrowable("[SSDK:ErrSubscriber]", "Error while parsing response", e);
        }
    }
}
