/*
 * Wraps a possibly absent token string and defines its text form. fromString and toStringOrDash
 * are inverses for storage: null, empty and "-" all read as no value, and no value is written as
 * "-". requireValue turns the absent case into an InvalidTokenException for callers that need a
 * real token. toString passes the value through TokenMasker instead of printing it raw.
 */
package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.app.util.TokenMasker;

public class MasterToken {

    @Nullable
    public final String value;

    public MasterToken(@Nullable String value) {
        this.value = value;
    }

    @NonNull
    public static MasterToken fromString(@Nullable String value) {
        if (value == null || value.isEmpty() || value.equals("-")) {
            value = null;
        }
        return new MasterToken(value);
    }

    @NonNull
    public String requireValue() throws InvalidTokenException {
        if (value == null) {
            throw new InvalidTokenException();
        }
        return value;
    }

    @NonNull
    public String toStringOrDash() {
        return value == null ? "-" : value;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || MasterToken.class != o.getClass()) return false;

        MasterToken that = (MasterToken) o;

        // Two tokens without a value are equal, which matches hashCode returning 0 for null.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return MasterToken.class.getSimpleName() + "{" +
                "value='" + TokenMasker.mask(value) + '\'' +
                '}';
    }
}
