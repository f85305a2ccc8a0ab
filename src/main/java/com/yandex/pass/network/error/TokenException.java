package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Described exception that also carries a token and its secret.
 */
public class TokenException extends DescribedException {
    /**
     * A token returned together with the error, so callers can keep it even though the request
     * failed.
     */
    @NonNull
    public final String token;

    /**
     * There is no getter for the secret, and it is reachable only through this field.
     */
    @NonNull
    public final String tokenSecret;

    /**
     * Constructor.
     *
     * @param errorCode   - error code from server.
     * @param errorString - error string from server.
     * @param token       - auth token
     * @param secret      - auth token secret
     */
    public TokenException(@NonNull final String errorCode,
                          @NonNull final String errorString,
                          @NonNull final String token,
                          @NonNull final String secret) {
        super(errorCode, errorString);
        this.token = token;
        this.tokenSecret = secret;
    }

    @NonNull
    public String getToken() {
        return token;
    }
}
