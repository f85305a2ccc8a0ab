package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.api.PassportSocialConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * A mail provider whose accounts sign in through its own page rather than by IMAP password: its
 * provider code (the one the social configurations use), the configuration to sign in again with
 * and the mail domains it serves. OTHER stands for any provider without such a page.
 */
public enum ReloginConfiguration {
    GOOGLE("gg", PassportSocialConfiguration.MAILISH_GOOGLE, "gmail.com", "googlemail.com"),
    OUTLOOK("ms", PassportSocialConfiguration.MAILISH_OUTLOOK, "outlook.com", "hotmail.com", "live.com", "msn.com"),
    MAILRU("mr", PassportSocialConfiguration.MAILISH_MAILRU, "mail.ru", "inbox.ru", "list.ru", "bk.ru"),
    YAHOO("yh", PassportSocialConfiguration.MAILISH_YAHOO, "yahoo.com"),
    RAMBLER("ra", PassportSocialConfiguration.MAILISH_RAMBLER, "rambler.ru", "lenta.ru", "ro.ru"),
    OTHER("other", PassportSocialConfiguration.MAILISH_OTHER);

    @NonNull
    private final String providerCode;
    @NonNull
    private final PassportSocialConfiguration socialConfiguration;
    @NonNull
    private final List<String> domains;

    ReloginConfiguration(@NonNull String providerCode, @NonNull PassportSocialConfiguration socialConfiguration,
                         @NonNull String... domains) {
        this.providerCode = providerCode;
        this.socialConfiguration = socialConfiguration;
        this.domains = Arrays.asList(domains);
    }

    @NonNull
    public String getProviderCode() {
        return providerCode;
    }

    @NonNull
    public PassportSocialConfiguration getSocialConfiguration() {
        return socialConfiguration;
    }

    public static final Providers PROVIDERS = new Providers();

    public static final Factory FACTORY = new Factory();

    public static final class Providers {
        /**
         * The provider that serves a mail domain; null for a domain not known here.
         */
        @Nullable
        public ReloginConfiguration find(@Nullable String domain) {
            if (domain == null) {
                return null;
            }
            for (ReloginConfiguration configuration : values()) {
                if (configuration.domains.contains(domain.toLowerCase())) {
                    return configuration;
                }
            }
            return null;
        }
    }

    public static final class Factory {
        /**
         * A provider code the server names; an unknown code counts as OTHER.
         */
        @NonNull
        public ReloginConfiguration fromProvider(@NonNull String providerCode) {
            for (ReloginConfiguration configuration : values()) {
                if (configuration.providerCode.equals(providerCode)) {
                    return configuration;
                }
            }
            return OTHER;
        }

        /**
         * Server data of a mail account names the provider to sign in again with; none (null or
         * empty) means no relogin is needed.
         */
        @Nullable
        public ReloginConfiguration fromServerData(@Nullable String serverData) {
            if (serverData == null || serverData.isEmpty()) {
                return null;
            }
            return fromProvider(serverData);
        }
    }
}
