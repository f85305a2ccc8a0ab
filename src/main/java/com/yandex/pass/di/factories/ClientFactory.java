/*
 * Assembles an AccountSyncController by resolving eight providers and passing their values, in
 * order, to PassportModule.provideIdleManager. The dependencies are a Context, an
 * AccountsRetriever, EnvironmentClients, an AccountDatabase, a PreferencesHelper, a Clock, a
 * ContextUtils and an AccountUseCase. Each get call resolves all eight again and calls the module
 * again, and the factory keeps no result between calls. The module must not return null, or get
 * throws.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.storage.PreferencesHelper;
import com.yandex.pass.auth.factories.AccountSyncController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientFactory implements Factory<AccountSyncController> {
    public final PassportModule module;

    public final Provider<Context> contextProvider;

    public final Provider<AccountsRetriever> dataProvider;

    public final Provider<EnvironmentClients> configProvider;

    public final Provider<AccountDatabase> storageProvider;

    /**
     * Holds the PreferencesHelper, which is passed fifth to provideIdleManager.
     */
    public final Provider<PreferencesHelper> clockProvider;

    /**
     * Holds the Clock, which is passed sixth to provideIdleManager.
     */
    public final Provider<Clock> trackerProvider;

    public final Provider<ContextUtils> environmentProvider;

    /**
     * Holds the AccountUseCase, the last argument to provideIdleManager.
     */
    public final Provider<AccountUseCase> journalProvider;

    /**
     * Constructor parameters map one to one onto the fields, and their order matches the argument
     * order used in get.
     */
    public ClientFactory(PassportModule module, Provider<Context> contextProvider, Provider<AccountsRetriever> dataProvider, Provider<EnvironmentClients> configProvider, Provider<AccountDatabase> storageProvider, Provider<PreferencesHelper> clockProvider, Provider<Clock> trackerProvider, Provider<ContextUtils> environmentProvider, Provider<AccountUseCase> journalProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.trackerProvider = trackerProvider;
        this.environmentProvider = environmentProvider;
        this.journalProvider = journalProvider;
    }

    /**
     * Takes the same parameters in the same order as the constructor, so adding a dependency means
     * changing both signatures.
     */
    public static ClientFactory create(PassportModule module, Provider<Context> contextProvider, Provider<AccountsRetriever> dataProvider, Provider<EnvironmentClients> configProvider, Provider<AccountDatabase> storageProvider, Provider<PreferencesHelper> clockProvider, Provider<Clock> trackerProvider, Provider<ContextUtils> environmentProvider, Provider<AccountUseCase> journalProvider) {
        return new ClientFactory(module, contextProvider, dataProvider, configProvider, storageProvider, clockProvider, trackerProvider, environmentProvider, journalProvider);
    }

    @Override
    public AccountSyncController get() {
        // The providers run in the order they are written. If the context provider throws, none of
        // the later seven is queried. A null result from provideIdleManager raises a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideIdleManager(this.contextProvider.get(), this.dataProvider.get(), this.configProvider.get(), this.storageProvider.get(), this.clockProvider.get(), this.trackerProvider.get(), this.environmentProvider.get(), this.journalProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
