package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the host app set up for sign-in: client credentials per environment, legal page URLs,
 * account sharing and the preferred locale.
 */
public class AccountProperties {

    @NonNull
    private final Map<Environment, ClientCredentials2> credentialsMap;
    @Nullable
    private final String legalRulesUrl;
    @Nullable
    private final String legalConfidentialUrl;
    @Nullable
    private final Boolean accountSharingEnabled;
    @Nullable
    private final Locale preferredLocale;

    public AccountProperties(@NonNull Map<Environment, ClientCredentials2> credentialsMap,
                             @Nullable String legalRulesUrl,
                             @Nullable String legalConfidentialUrl,
                             @Nullable Boolean accountSharingEnabled,
                             @Nullable Locale preferredLocale) {
        this.credentialsMap = new HashMap<>(credentialsMap);
        this.legalRulesUrl = legalRulesUrl;
        this.legalConfidentialUrl = legalConfidentialUrl;
        this.accountSharingEnabled = accountSharingEnabled;
        this.preferredLocale = preferredLocale;
    }

    @Nullable
    public ClientCredentials2 getCredentials(@NonNull Environment environment) {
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

    @Nullable
    public Boolean isAccountSharingEnabled() {
        return accountSharingEnabled;
    }

    @Nullable
    public Locale getPreferredLocale() {
        return preferredLocale;
    }
}
