package ru.yandex.blackwolf.util;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own; attached once at start.
 */
public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void attach(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
