package com.yandex.datasync.internal.util;

import java.util.Arrays;

/**
 * A map key made of several parts; equal when all parts are equal.
 */
public final class CompositeKey {

    private final Object[] parts;

    public CompositeKey(Object... parts) {
        this.parts = parts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompositeKey && Arrays.equals(parts, ((CompositeKey) o).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        return "CompositeKey" + Arrays.toString(parts);
    }
}
