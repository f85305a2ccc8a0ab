package com.yandex.pass.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.Logger2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the host app sets up once for sign-in: its credentials per environment, the HTTP client
 * the library's requests go through, where the library logs and where its pages are.
 */
public final class PassportProperties {

    @NonNull
    private final Map<PassportEnvironment, PassportCredentials> credentialsMap;
    @Nullable
    private final OkHttpClient.Builder okHttpClientBuilder;
    @Nullable
    private final Logger2.Logger logger;
    @Nullable
    private final String frontendUrl;

    private PassportProperties(@NonNull Map<PassportEnvironment, PassportCredentials> credentialsMap,
                               @Nullable OkHttpClient.Builder okHttpClientBuilder, @Nullable Logger2.Logger logger,
                               @Nullable String frontendUrl) {
        this.credentialsMap = credentialsMap;
        this.okHttpClientBuilder = okHttpClientBuilder;
        this.logger = logger;
        this.frontendUrl = frontendUrl;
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

    /**
     * Null when the app left the library's log in the Android log.
     */
    @Nullable
    public Logger2.Logger getLogger() {
        return logger;
    }

    /**
     * Null when the app left the library's pages at their own address.
     */
    @Nullable
    public String getFrontendUrl() {
        return frontendUrl;
    }

    public static final class Builder {
        private final Map<PassportEnvironment, PassportCredentials> credentialsMap = new HashMap<>();
        private OkHttpClient.Builder okHttpClientBuilder;
        private Logger2.Logger logger;
        private String frontendUrl;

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
        public Builder setLogger(@NonNull Logger2.Logger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * The address of the library's pages (the session page, the web sign-in pages): a format that may take the
         * top-level domain as %s.
         */
        @NonNull
        public Builder setFrontendUrl(@NonNull String frontendUrl) {
            this.frontendUrl = frontendUrl;
            return this;
        }

        @NonNull
        public PassportProperties build() {
            return new PassportProperties(new HashMap<>(credentialsMap), okHttpClientBuilder, logger, frontendUrl);
        }
    }
}
