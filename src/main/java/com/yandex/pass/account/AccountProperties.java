/*
 * Holds the host app's sign-in setup in final fields, filled in one of three ways: through the
 * eleven-argument constructor directly, through the five-argument one that leaves the app,
 * location, HTTP and page fields null, or through PropertiesBuilder, whose build leaves the legal
 * URLs, sharing flag and locale null instead. fromPassport feeds a PassportProperties into that
 * builder, turning each public environment and credentials pair into an Environment key and a
 * ClientCredentials2. The credentials map is copied on construction, so later changes to the
 * caller's or builder's map don't reach an instance. The three credential lookups all read that
 * copy.
 */
package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.api.PassportCredentials;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportProperties;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the host app set up for sign-in: client credentials per environment, legal page URLs,
 * account sharing, the preferred locale, the app's package, version, clid and device location, the
 * HTTP client builder the library's requests go through and the address of its pages.
 */
public class AccountProperties {

    /**
     * Keyed by environment; an environment with no entry yields null from the credential getters
     * rather than an error.
     */
    @NonNull
    private final Map<Environment, ClientCredentials2> credentialsMap;
    @Nullable
    private final String legalRulesUrl;
    @Nullable
    private final String legalConfidentialUrl;
    /**
     * Boxed, so besides true and false it can hold null; the builder path always leaves it null.
     */
    @Nullable
    private final Boolean accountSharingEnabled;
    @Nullable
    private final Locale preferredLocale;
    @Nullable
    private final String applicationPackageName;
    @Nullable
    private final String applicationVersion;
    @Nullable
    private final String applicationClid;
    @Nullable
    private final String deviceGeoLocation;
    @Nullable
    private final OkHttpClient.Builder okHttpClientBuilder;
    @Nullable
    private final String frontendUrl;

    /**
     * For apps that set only credentials, legal pages, sharing and locale; the other six fields
     * end up null.
     */
    public AccountProperties(@NonNull Map<Environment, ClientCredentials2> credentialsMap,
                             @Nullable String legalRulesUrl,
                             @Nullable String legalConfidentialUrl,
                             @Nullable Boolean accountSharingEnabled,
                             @Nullable Locale preferredLocale) {
        this(credentialsMap, legalRulesUrl, legalConfidentialUrl, accountSharingEnabled, preferredLocale, null, null, null, null, null, null);
    }

    public AccountProperties(@NonNull Map<Environment, ClientCredentials2> credentialsMap,
                             @Nullable String legalRulesUrl,
                             @Nullable String legalConfidentialUrl,
                             @Nullable Boolean accountSharingEnabled,
                             @Nullable Locale preferredLocale,
                             @Nullable String applicationPackageName,
                             @Nullable String applicationVersion,
                             @Nullable String applicationClid,
                             @Nullable String deviceGeoLocation,
                             @Nullable OkHttpClient.Builder okHttpClientBuilder,
                             @Nullable String frontendUrl) {
        this.frontendUrl = frontendUrl;
        this.applicationPackageName = applicationPackageName;
        this.applicationVersion = applicationVersion;
        this.applicationClid = applicationClid;
        this.deviceGeoLocation = deviceGeoLocation;
        this.okHttpClientBuilder = okHttpClientBuilder;
        // Copied into a new HashMap so the instance doesn't share the caller's map; a builder that
        // keeps adding credentials after build doesn't change properties already built.
        this.credentialsMap = new HashMap<>(credentialsMap);
        this.legalRulesUrl = legalRulesUrl;
        this.legalConfidentialUrl = legalConfidentialUrl;
        this.accountSharingEnabled = accountSharingEnabled;
        this.preferredLocale = preferredLocale;
    }

    /**
     * The app's credentials per environment, kept in the encrypted form it handed in, its HTTP
     * client builder and its pages' address; the app sets no legal URLs, sharing flag or locale.
     */
    @NonNull
    public static AccountProperties fromPassport(@NonNull PassportProperties properties) {
        // Only the HTTP client builder, the page address and the credentials are carried over;
        // package name, version, clid and location stay null on this path.
        PropertiesBuilder builder = new PropertiesBuilder().setOkHttpClientBuilder(properties.getOkHttpClientBuilder())
                .setFrontendUrl(properties.getFrontendUrl());
        for (Map.Entry<PassportEnvironment, PassportCredentials> e : properties.getCredentialsMap().entrySet()) {
            // Each entry becomes one addCredentials call, which is a HashMap put, so an
            // Environment produced twice keeps whichever credentials come last in the map's
            // iteration.
            builder.addCredentials(Environment.from(e.getKey()), new ClientCredentials2(e.getValue().getEncryptedId(), e.getValue().getEncryptedSecret()));
        }
        return builder.build();
    }

    @Nullable
    public ClientCredentials2 getCredentials(@NonNull Environment environment) {
        // Plain map lookup that returns null when no credentials were added for the environment;
        // credentialsFor and getClientCredentials route here, so a change to this lookup reaches
        // all three.
        return credentialsMap.get(environment);
    }

    @Nullable
    public ClientCredentials2 credentialsFor(@NonNull Environment environment) {
        return getCredentials(environment);
    }

    @Nullable
    public ClientCredentials2 getClientCredentials(@NonNull Environment environment) {
        return getCredentials(environment);
    }

    @Nullable
    public String getLegalRulesUrl() {
        return legalRulesUrl;
    }

    @Nullable
    public String getLegalConfidentialUrl() {
        return legalConfidentialUrl;
    }

    /**
     * Can return null as well as true or false, so callers must not unbox it without a check.
     */
    @Nullable
    public Boolean isAccountSharingEnabled() {
        return accountSharingEnabled;
    }

    @Nullable
    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    /** Null when the app left the library's own HTTP client in place. */
    @Nullable
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return okHttpClientBuilder;
    }

    /** Null when the app left the library's pages at their own address. */
    @Nullable
    public String getFrontendUrl() {
        return frontendUrl;
    }

    /**
     * Collects fields one at a time; each setter returns the builder for chaining, and calling one
     * again overwrites the earlier value.
     */
    public static final class PropertiesBuilder {
        /**
         * Starts empty, so a build with no addCredentials call yields properties whose credential
         * lookups all return null.
         */
        private final Map<Environment, ClientCredentials2> credentialsMap = new HashMap<>();
        private String applicationPackageName;
        private String applicationVersion;
        private String applicationClid;
        private String deviceGeoLocation;
        private OkHttpClient.Builder okHttpClientBuilder;
        private String frontendUrl;

        @NonNull
        public PropertiesBuilder addCredentials(@NonNull Environment environment, @NonNull ClientCredentials2 credentials) {
            credentialsMap.put(environment, credentials);
            return this;
        }

        @NonNull
        public PropertiesBuilder setApplicationPackageName(@Nullable String applicationPackageName) {
            this.applicationPackageName = applicationPackageName;
            return this;
        }

        @NonNull
        public PropertiesBuilder setApplicationVersion(@Nullable String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        @NonNull
        public PropertiesBuilder setApplicationClid(@Nullable String applicationClid) {
            this.applicationClid = applicationClid;
            return this;
        }

        @NonNull
        public PropertiesBuilder setDeviceGeoLocation(@Nullable String deviceGeoLocation) {
            this.deviceGeoLocation = deviceGeoLocation;
            return this;
        }

        @NonNull
        public PropertiesBuilder setOkHttpClientBuilder(@Nullable OkHttpClient.Builder okHttpClientBuilder) {
            this.okHttpClientBuilder = okHttpClientBuilder;
            return this;
        }

        @NonNull
        public PropertiesBuilder setFrontendUrl(@Nullable String frontendUrl) {
            this.frontendUrl = frontendUrl;
            return this;
        }

        @NonNull
        public AccountProperties build() {
            // Passes null for the legal URLs, sharing flag and locale because the builder has no
            // setters for them; the constructor copies the map, so the builder stays usable
            // afterwards.
            return new AccountProperties(credentialsMap, null, null, null, null, applicationPackageName,
                    applicationVersion, applicationClid, deviceGeoLocation, okHttpClientBuilder, frontendUrl);
        }
    }
}
