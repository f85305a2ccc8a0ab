/*
 * Rx Subscriber that ignores emitted items and logs completion or error under a fixed tag and
 * message when DebugFlags.LOGGING_ENABLED is on. After logging an error it passes it to
 * Throwables.rethrowIfFatal. Instances come only from create, because the constructor is private.
 */
package ru.yandex.blackwolf.util;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

import rx.Subscriber;

public final class LoggingSubscriber<T> extends Subscriber<T> {
    private final String tag;
    private final String message;

    private LoggingSubscriber(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public static <T>LoggingSubscriber<T> create(String tag, String message) {
        return new LoggingSubscriber<>(tag, message);
    }

    @Override
    public void onCompleted() {
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.i(tag, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.e(tag, message, e);
        }
        // Runs whether or not logging is enabled, so an error reaches this call even with logging
        // off.
        Throwables.rethrowIfFatal(e);
    }

    @Override
    public void onNext(T t) {

    }
}
