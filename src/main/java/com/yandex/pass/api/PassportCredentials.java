package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * The client id and secret a host app registered for one environment, kept in the encrypted form
 * the app hands in.
 */
public interface PassportCredentials {
    @NonNull
    String getEncryptedId();

    @NonNull
    String getEncryptedSecret();
}
