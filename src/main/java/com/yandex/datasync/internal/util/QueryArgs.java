package com.yandex.datasync.internal.util;

/**
 * Selection arguments for SQLite queries; each value is passed as its string form.
 */
public final class QueryArgs {

    private QueryArgs() {
    }

    public static String[] of(Object... args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = String.valueOf(args[i]);
        }
        return result;
    }
}
