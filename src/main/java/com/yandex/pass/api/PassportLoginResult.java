package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * The account a finished sign-in returned and how it was got.
 */
public interface PassportLoginResult {
    @NonNull
    PassportUid getUid();

    @NonNull
    PassportLoginAction getLoginAction();
}
