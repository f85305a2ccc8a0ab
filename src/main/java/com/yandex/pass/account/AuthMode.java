/*
 * Immutable pair of a token value and the client id it belongs to, made only through
 * ClientTokenFactory.create or read back from a Parcel. Equality and hashing use both fields, and
 * toString masks the value, so logs show the client id but not the token.
 */
package com.yandex.pass.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.api.PassportToken;

import androidx.annotation.NonNull;

import com.yandex.pass.app.util.TokenMasker;

/**
 * A client (OAuth) token: its value and the client id it was issued to.
 */
public final class AuthMode implements Parcelable, PassportToken {

    @NonNull
    private final String value;
    @NonNull
    private final String clientId;

    private AuthMode(@NonNull String value, @NonNull String clientId) {
        this.value = value;
        this.clientId = clientId;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    public String getClientId() {
        return clientId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthMode)) return false;
        AuthMode other = (AuthMode) o;
        // Two tokens are equal only when value and client id both match; the same value under
        // another client id is a different token.
        return value.equals(other.value) && clientId.equals(other.clientId);
    }

    @Override
    public int hashCode() {
        // Combines both fields, matching equals, so equal tokens always land in the same hash
        // bucket.
        return 31 * value.hashCode() + clientId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "AuthMode{value='" + TokenMasker.mask(value) + "', clientId='" + clientId + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Value first, then client id; createFromParcel reads in that same order, so the two must
        // stay in step or the fields come back swapped.
        dest.writeString(value);
        dest.writeString(clientId);
    }

    public static final Creator<AuthMode> CREATOR = new Creator<AuthMode>() {
        @Override
        public AuthMode createFromParcel(Parcel source) {
            return new AuthMode(source.readString(), source.readString());
        }

        @Override
        public AuthMode[] newArray(int size) {
            return new AuthMode[size];
        }
    };

    public static final class ClientTokenFactory {
        private ClientTokenFactory() {
        }

        @NonNull
        public static AuthMode create(@NonNull String value, @NonNull String clientId) {
            return new AuthMode(value, clientId);
        }
    }
}
