/*
 * Dagger factory that builds an AccountsChangeAnnouncer from six injected providers. The
 * constructor and create only store the providers, and nothing is resolved until get. get calls
 * each provider once and passes the results to the AccountsChangeAnnouncer constructor in a fixed
 * order. The field names differ from the types they hold, so the constructor assignments are the
 * only map between them.
 */
package com.yandex.pass.announcing;

import javax.inject.Provider;

import com.yandex.pass.account.update.AccountDataStore;
import com.yandex.pass.auth.factories.ClientEnvironment;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.sso.announcing.SsoAnnouncer;

import dagger.internal.Factory;

public final class AuthSyncFactory implements Factory<AccountsChangeAnnouncer> {
    /**
     * Holds the LocalAnnouncingHelper provider despite its name. Likewise, networkConfigProvider
     * holds GcmSubscriberScheduler, tokenRequesterProvider holds SsoAnnouncer, and
     * clientCredentialsProvider holds ClientEnvironment.
     */
    public final Provider<LocalAnnouncingHelper> sessionManagerProvider;
    public final Provider<AccountDataStore> accountDataStoreProvider;
    public final Provider<GcmSubscriberScheduler> networkConfigProvider;
    public final Provider<AnnounceSender> announceSenderProvider;
    public final Provider<SsoAnnouncer> tokenRequesterProvider;
    public final Provider<ClientEnvironment> clientCredentialsProvider;

    public AuthSyncFactory(Provider<LocalAnnouncingHelper> localAnnouncingHelperProvider,
                           Provider<AccountDataStore> accountDataStoreProvider,
                           Provider<GcmSubscriberScheduler> gcmSubscriberSchedulerProvider,
                           Provider<AnnounceSender> announceSenderProvider,
                           Provider<SsoAnnouncer> ssoAnnouncerProvider,
                           Provider<ClientEnvironment> clientEnvironmentProvider) {
        sessionManagerProvider = localAnnouncingHelperProvider;
        this.accountDataStoreProvider = accountDataStoreProvider;
        networkConfigProvider = gcmSubscriberSchedulerProvider;
        this.announceSenderProvider = announceSenderProvider;
        tokenRequesterProvider = ssoAnnouncerProvider;
        clientCredentialsProvider = clientEnvironmentProvider;
    }

    /**
     * Static entry point that only forwards to the constructor; the accountsDbProvider argument
     * ends up in accountDataStoreProvider.
     */
    public static AuthSyncFactory create(Provider<LocalAnnouncingHelper> localAnnouncingHelperProvider,
                                         Provider<AccountDataStore> accountsDbProvider,
                                         Provider<GcmSubscriberScheduler> gcmSubscriberSchedulerProvider,
                                         Provider<AnnounceSender> announceSenderProvider,
                                         Provider<SsoAnnouncer> ssoAnnouncerProvider,
                                         Provider<ClientEnvironment> clientEnvironmentProvider) {
        return new AuthSyncFactory(localAnnouncingHelperProvider, accountsDbProvider, gcmSubscriberSchedulerProvider, announceSenderProvider, ssoAnnouncerProvider, clientEnvironmentProvider);
    }

    @Override
    public AccountsChangeAnnouncer get() {
        // Argument order must match the AccountsChangeAnnouncer constructor: helper, data store,
        // subscriber scheduler, sender, SSO announcer, environment. Each call of get asks every
        // provider again.
        return new AccountsChangeAnnouncer(sessionManagerProvider.get(), accountDataStoreProvider.get(), networkConfigProvider.get(), announceSenderProvider.get(), tokenRequesterProvider.get(), clientCredentialsProvider.get());
    }
}
