package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a registration sends: the track it runs in, the new account's login, password and name, the
 * confirmed phone, the user's language and country, the captcha answer and the user's consents.
 */
public class AccountParams {

    @NonNull
    public final String trackId;
    @NonNull
    public final String login;
    @NonNull
    public final String password;
    @Nullable
    public final String firstName;
    @Nullable
    public final String lastName;
    @Nullable
    public final String phone;
    @Nullable
    public final String language;
    @Nullable
    public final String country;
    @Nullable
    public final String captcha;
    public final boolean eulaAccepted;
    public final boolean unsubscribeMailing;

    public AccountParams(@NonNull String trackId, @NonNull String login, @NonNull String password,
                         @Nullable String firstName, @Nullable String lastName, @Nullable String phone,
                         @Nullable String language, @Nullable String country, @Nullable String captcha,
                         boolean eulaAccepted, boolean unsubscribeMailing) {
        this.trackId = trackId;
        this.login = login;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.language = language;
        this.country = country;
        this.captcha = captcha;
        this.eulaAccepted = eulaAccepted;
        this.unsubscribeMailing = unsubscribeMailing;
    }
}
