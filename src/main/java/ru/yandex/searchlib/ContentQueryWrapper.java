/*
 * Wraps ContentResolver query and call. Each request is first logged through WakeupLogger with its
 * URI and operation name, then delegated unchanged, and the resolver's own result is returned.
 */
package ru.yandex.searchlib;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import ru.yandex.searchlib.stat.MetricaLogger;

/**
 * Runs content resolver requests after logging each one as a wakeup attempt.
 */
public class ContentQueryWrapper {
    public static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, MetricaLogger metricaLogger) {
        WakeupLogger.logWakeupAttempt(metricaLogger, uri.toString(), "ContentProvider.query", null);

        return cr.query(uri, projection, selection, selectionArgs,
                        sortOrder);
    }

    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg,
                              Bundle extras, MetricaLogger metricaLogger) {
        // The detail string joins method and arg with a space; a null arg appears as the text
        // "null".
        WakeupLogger.logWakeupAttempt(metricaLogger, uri.toString(), "ContentProvider.call",
                                      method + " " + arg);

        return resolver.call(uri, method, arg, extras);
    }

}
