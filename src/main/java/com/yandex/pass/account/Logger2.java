package com.yandex.pass.account;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static log of the sign-in code: every call goes to the Android log under one tag.
 */
public final class Logger2 {

    private static final String TAG = "Passport";

    private Logger2() {
    }

    public static void log(@NonNull String message) {
        Log.i(TAG, message);
    }

    public static void log(@NonNull String message, @Nullable Throwable th) {
        Log.i(TAG, message, th);
    }

    public static void logInfo(@NonNull String message) {
        Log.i(TAG, message);
    }

    public static void debug(@NonNull String message) {
        Log.d(TAG, message);
    }

    public static void warn(@NonNull String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(@NonNull String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(@NonNull String message, @Nullable Throwable th) {
        Log.w(TAG, message, th);
    }

    public static void error(@NonNull String message) {
        Log.e(TAG, message);
    }

    public static void error(@NonNull String message, @Nullable Throwable th) {
        Log.e(TAG, message, th);
    }

    public static void error(@NonNull Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void logError(@NonNull String message) {
        Log.e(TAG, message);
    }

    public static void logError(@NonNull String message, @Nullable Throwable th) {
        Log.e(TAG, message, th);
    }

    public static void logError(@NonNull Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void logException(@NonNull Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void logException(@NonNull String message, @Nullable Throwable th) {
        Log.e(TAG, message, th);
    }
}
