package com.yandex.pass.api;

import androidx.annotation.NonNull;

import com.yandex.pass.account.Environment;

/**
 * A login and password the host app already has, to sign in with without the sign-in screens.
 */
public final class UserCredentials {

    @NonNull
    private final Environment environment;
    @NonNull
    private final String login;
    @NonNull
    private final String password;

    public UserCredentials(@NonNull Environment environment, @NonNull String login, @NonNull String password) {
        this.environment = environment;
        this.login = login;
        this.password = password;
    }

    @NonNull
    public Environment getEnvironment() {
        return environment;
    }

    @NonNull
    public String getLogin() {
        return login;
    }

    @NonNull
    public String getPassword() {
        return password;
    }
}
