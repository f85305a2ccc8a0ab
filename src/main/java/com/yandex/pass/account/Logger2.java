/*
 * Routes all library logging through one static sink. Each public method picks an Android priority
 * (INFO, DEBUG, WARN or ERROR) and calls print. print hands the message to the Logger the app set,
 * or else writes it to the Android log under the shared tag. setLogger may be called at any time;
 * the volatile field makes the change visible to other threads.
 */
package com.yandex.pass.account;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static log of the sign-in code: every call goes under one tag to the app's logger, or else to the
 * Android log.
 */
public final class Logger2 {

    private static final String TAG = "Passport";

    /** Where the app wants the library's log to go. */
    public interface Logger {
        void log(int priority, @NonNull String tag, @NonNull String message, @Nullable Throwable th);
    }

    /** The app's logger; while none is set, the log goes to the Android log. */
    @Nullable
    private static volatile Logger logger;

    private Logger2() {
    }

    public static void setLogger(@Nullable Logger logger) {
        Logger2.logger = logger;
    }

    private static void print(int priority, @NonNull String message, @Nullable Throwable th) {
        // Read once into a local, so a concurrent setLogger(null) between the check and the call
        // cannot lead to a call on null.
        Logger current = logger;
        if (current != null) {
            current.log(priority, TAG, message, th);
        } else {
            // Without a custom logger, a throwable's stack trace is appended after a newline, so
            // the exception details still reach the log.
            Log.println(priority, TAG, th == null ? message : message + '\n' + Log.getStackTraceString(th));
        }
    }

    public static void log(@NonNull String message) {
        print(Log.INFO, message, null);
    }

    public static void log(@NonNull String message, @Nullable Throwable th) {
        print(Log.INFO, message, th);
    }

    public static void logInfo(@NonNull String message) {
        print(Log.INFO, message, null);
    }

    public static void debug(@NonNull String message) {
        print(Log.DEBUG, message, null);
    }

    public static void warn(@NonNull String message) {
        print(Log.WARN, message, null);
    }

    public static void logWarning(@NonNull String message) {
        print(Log.WARN, message, null);
    }

    public static void logWarning(@NonNull String message, @Nullable Throwable th) {
        print(Log.WARN, message, th);
    }

    public static void error(@NonNull String message) {
        print(Log.ERROR, message, null);
    }

    public static void error(@NonNull String message, @Nullable Throwable th) {
        print(Log.ERROR, message, th);
    }

    public static void error(@NonNull Throwable th) {
        // Throwable-only variants pass an empty message, so the app's logger receives "" together
        // with the throwable.
        print(Log.ERROR, "", th);
    }

    public static void logError(@NonNull String message) {
        print(Log.ERROR, message, null);
    }

    public static void logError(@NonNull String message, @Nullable Throwable th) {
        print(Log.ERROR, message, th);
    }

    public static void logError(@NonNull Throwable th) {
        print(Log.ERROR, "", th);
    }

    public static void logException(@NonNull Throwable th) {
        print(Log.ERROR, "", th);
    }

    public static void logException(@NonNull String message, @Nullable Throwable th) {
        print(Log.ERROR, message, th);
    }
}
