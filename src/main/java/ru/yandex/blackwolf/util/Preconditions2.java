package ru.yandex.blackwolf.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Null checks for values the code knows to be set at that point.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Same check, for a presenter's view and the like that must be attached at the call.
     */
    @NonNull
    public static <T> T preconditionNotNull(@Nullable T reference) {
        return checkNotNull(reference);
    }
}
