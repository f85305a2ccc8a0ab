package com.yandex.pass.app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Non-null checks the sign-in code puts on values it reads back from bundles, parcels and
 * arguments (each name is the place it is used), and the login part of an e-mail address.
 */
public final class AccountFactory {

    private AccountFactory() {
    }

    /**
     * Returns the value; a null one fails at once with NullPointerException.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException("Required value was null.");
        }
        return value;
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable T value) {
        return checkNotNull(value);
    }

    @NonNull
    public static <T> T adaptRow(@Nullable T row) {
        return checkNotNull(row);
    }

    @NonNull
    public static <T> T adaptRows(@Nullable T rows) {
        return checkNotNull(rows);
    }

    @NonNull
    public static <T> T adaptAccount(@Nullable T account) {
        return checkNotNull(account);
    }

    @NonNull
    public static <T> T from(@Nullable T value) {
        return checkNotNull(value);
    }

    @NonNull
    public static <T> T fromParcelable(@Nullable T value) {
        return checkNotNull(value);
    }

    @NonNull
    public static <T> T restoreState(@Nullable T state) {
        return checkNotNull(state);
    }

    @NonNull
    public static <T> T toMasterToken(@Nullable T token) {
        return checkNotNull(token);
    }

    /**
     * "user@example.com" gives "user"; text without "@" is returned whole.
     */
    @NonNull
    public static String extractLogin(@NonNull String email) {
        int at = email.indexOf('@');
        return at >= 0 ? email.substring(0, at) : email;
    }
}
