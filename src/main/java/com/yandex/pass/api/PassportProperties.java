package com.yandex.pass.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the host app sets up once for sign-in: its credentials per environment and the HTTP client
 * the library's requests go through.
 */
public final class PassportProperties {

    @NonNull
    private final Map<PassportEnvironment, PassportCredentials> credentialsMap;
    @Nullable
    private final OkHttpClient.Builder okHttpClientBuilder;

    private PassportProperties(@NonNull Map<PassportEnvironment, PassportCredentials> credentialsMap,
                               @Nullable OkHttpClient.Builder okHttpClientBuilder) {
        this.credentialsMap = credentialsMap;
        this.okHttpClientBuilder = okHttpClientBuilder;
    }

    @NonNull
    public Map<PassportEnvironment, PassportCredentials> getCredentialsMap() {
        return credentialsMap;
    }

    /**
     * Null when the app left the library's own HTTP client in place.
     */
    @Nullable
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return okHttpClientBuilder;
    }

    public static final class Builder {
        private final Map<PassportEnvironment, PassportCredentials> credentialsMap = new HashMap<>();
        private OkHttpClient.Builder okHttpClientBuilder;

        @NonNull
        public Builder addCredentials(@NonNull PassportEnvironment environment, @NonNull PassportCredentials credentials) {
            credentialsMap.put(environment, credentials);
            return this;
        }

        @NonNull
        public Builder setOkHttpClientBuilder(@NonNull OkHttpClient.Builder okHttpClientBuilder) {
            this.okHttpClientBuilder = okHttpClientBuilder;
            return this;
        }

        @NonNull
        public PassportProperties build() {
            return new PassportProperties(new HashMap<>(credentialsMap), okHttpClientBuilder);
        }
    }
}
