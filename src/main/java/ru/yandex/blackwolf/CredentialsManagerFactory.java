/*
 * Builds a new CredentialsManager on each get() by resolving seven providers and passing their
 * values to its constructor. Unlike the module-backed factories beside it, it calls the
 * constructor directly, so there is no null check; a constructor cannot return null. create() and
 * the constructor only store providers, and nothing is resolved until get() or newInstance runs.
 */
package ru.yandex.blackwolf;

import android.accounts.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class CredentialsManagerFactory implements Factory<CredentialsManager> {
    /**
     * Each provider field feeds one CredentialsManager constructor parameter, in the same order as
     * the arguments in newInstance.
     */
    private final Provider<CredentialsManager.SystemAccountManagerMediator> mediatorProvider;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<ContentOperations> replicationProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    private final Provider<StrictModeController> strictModeControllerProvider;

    private final Provider<PlayerCallback> thirdProvider;

    private final Provider<AccountManager> accountManagerProvider;

    public CredentialsManagerFactory(Provider<CredentialsManager.SystemAccountManagerMediator> mediatorProvider,
                                     Provider<RequestListener> serviceProvider, Provider<ContentOperations> replicationProvider,
                                     Provider<AnalyticsAgent> statsProvider, Provider<StrictModeController> strictModeControllerProvider,
                                     Provider<PlayerCallback> thirdProvider, Provider<AccountManager> accountManagerProvider) {
        this.mediatorProvider = mediatorProvider;
        this.serviceProvider = serviceProvider;
        this.replicationProvider = replicationProvider;
        this.statsProvider = statsProvider;
        this.strictModeControllerProvider = strictModeControllerProvider;
        this.thirdProvider = thirdProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    /**
     * Takes providers rather than instances, so each call makes seven get() calls; get() delegates
     * here with the stored fields.
     */
    public static CredentialsManager newInstance(Provider<CredentialsManager.SystemAccountManagerMediator> mediatorProvider,
                                                 Provider<RequestListener> serviceProvider,
                                                 Provider<ContentOperations> replicationProvider,
                                                 Provider<AnalyticsAgent> statsProvider, Provider<StrictModeController> strictModeControllerProvider,
                                                 Provider<PlayerCallback> thirdProvider, Provider<AccountManager> accountManagerProvider) {
        // Java evaluates arguments left to right, so the providers resolve in this order. If one
        // throws, the ones before it have already been resolved and their side effects have
        // happened. Each call resolves all of them again.
        return new CredentialsManager(mediatorProvider.get(), serviceProvider.get(), replicationProvider.get(), statsProvider.get(),
                strictModeControllerProvider.get(), thirdProvider.get(), accountManagerProvider.get());
    }

    public static CredentialsManagerFactory create(Provider<CredentialsManager.SystemAccountManagerMediator> mediatorProvider,
                                                   Provider<RequestListener> serviceProvider,
                                                   Provider<ContentOperations> replicationProvider,
                                                   Provider<AnalyticsAgent> statsProvider, Provider<StrictModeController> strictModeControllerProvider,
                                                   Provider<PlayerCallback> thirdProvider, Provider<AccountManager> accountManagerProvider) {
        return new CredentialsManagerFactory(mediatorProvider, serviceProvider, replicationProvider,
                statsProvider, strictModeControllerProvider, thirdProvider, accountManagerProvider);
    }

    /**
     * Each call returns a new CredentialsManager, because newInstance always uses new.
     */
    @Override
    public CredentialsManager get() {
        return newInstance(mediatorProvider, serviceProvider, replicationProvider, statsProvider,
                strictModeControllerProvider, thirdProvider, accountManagerProvider);
    }
}
