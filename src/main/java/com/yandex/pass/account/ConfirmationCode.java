package com.yandex.pass.account;

import androidx.annotation.NonNull;

/**
 * A one-time authorization code the backend issued in an environment, and its lifetime in seconds.
 */
public class ConfirmationCode {

    @NonNull
    private final Environment environment;
    @NonNull
    private final String value;
    private final int expiresIn;

    public ConfirmationCode(@NonNull Environment environment, @NonNull String value, int expiresIn) {
        this.environment = environment;
        this.value = value;
        this.expiresIn = expiresIn;
    }

    @NonNull
    public Environment getEnvironment() {
        return environment;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
