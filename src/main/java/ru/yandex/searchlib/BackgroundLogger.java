/*
 * Formats each background entry as a single line and writes it to the device log at INFO level
 * under a fixed tag. BackgroundEntry holds the fields, and set overwrites all of them, so one
 * entry object can be refilled and logged again.
 */
package ru.yandex.searchlib;

import android.net.Uri;
import android.util.Log;

/**
 * Writes what the library does in the background (jobs, intents, deep links) to the device log.
 */
final class BackgroundLogger {

    private static final String TAG = "[SL:Background]";

    /**
     * @return whether the entry was written
     */
    boolean log(final BackgroundEntry entry) {
        // Log.println returns the number of bytes written, and a positive count is taken as
        // success.
        return Log.println(Log.INFO, TAG, entry.toString()) > 0;
    }

    static final class BackgroundEntry {
        long time;
        String component;
        String id;
        String message;
        Uri uri;

        BackgroundEntry(final long time, final String component, final String id,
                        final String message, final Uri uri) {
            set(time, component, id, message, uri);
        }

        /**
         * Every field is replaced, nulls included, so a reused entry keeps nothing from its
         * previous contents.
         */
        void set(final long time, final String component, final String id,
                 final String message, final Uri uri) {
            this.time = time;
            this.component = component;
            this.id = id;
            this.message = message;
            this.uri = uri;
        }

        @Override
        public String toString() {
            // Example: time 1000, component "job", id "7", and a null message and uri give "1000
            // job 7". A null component or id prints as "null".
            return time + " " + component + " " + id
                    + (message != null ? " " + message : "")
                    + (uri != null ? " " + uri : "");
        }
    }
}
