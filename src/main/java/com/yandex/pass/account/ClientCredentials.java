package com.yandex.pass.account;

import androidx.annotation.NonNull;

/**
 * The OAuth client (id and secret) the sign-in requests are made as.
 */
public interface ClientCredentials {
    @NonNull
    String getClientId();

    @NonNull
    String getClientSecret();
}
