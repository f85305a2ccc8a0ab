package com.yandex.pass.account;

import androidx.annotation.NonNull;

/**
 * Client credentials set up by the host app for one environment.
 */
public final class ClientCredentials2 implements ClientCredentials {

    @NonNull
    private final String clientId;
    @NonNull
    private final String clientSecret;

    public ClientCredentials2(@NonNull String clientId, @NonNull String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @NonNull
    public static ClientCredentials2 from(@NonNull String clientId, @NonNull String clientSecret) {
        return new ClientCredentials2(clientId, clientSecret);
    }

    @NonNull
    @Override
    public String getClientId() {
        return clientId;
    }

    @NonNull
    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * The id in the clear, as the web pages that carry it expect.
     */
    @NonNull
    public String getDecryptedId() {
        return clientId;
    }
}
