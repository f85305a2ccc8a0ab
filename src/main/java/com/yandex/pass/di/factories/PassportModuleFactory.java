/*
 * Supplies an AccountDataStore by pulling each dependency from its Provider when get() is called
 * and passing the results to PassportModule.provideAccountStorage. The announcer is the exception:
 * it is wrapped in a Lazy, so resolving the store does not build it. The static create method is a
 * shortcut for the constructor.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.account.update.AccountDataStore;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.internal.core.sync.SyncAdapterManager;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.PreferencesHelper;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassportModuleFactory implements Factory<AccountDataStore> {
    /**
     * The module instance whose provideAccountStorage method does the actual construction.
     */
    public final PassportModule module;
    public final Provider<AccountManagerWrapper> accountManagerProvider;
    /**
     * Despite its name, this supplies the AccountRepository argument.
     */
    public final Provider<AccountRepository> clientConfigProvider;
    public final Provider<SyncAdapterManager> searchIndexProvider;
    /**
     * Kept as a Provider and only wrapped with DoubleCheck.lazy inside get(), never resolved
     * eagerly here.
     */
    public final Provider<AccountsChangeAnnouncer> accountEventsProvider;
    /**
     * Despite its name, this supplies the PreferencesHelper argument.
     */
    public final Provider<PreferencesHelper> contextHolderProvider;
    public final Provider<EventReporter> tokenStorageProvider;

    public PassportModuleFactory(PassportModule module,
                                 Provider<AccountManagerWrapper> accountManagerProvider,
                                 Provider<AccountRepository> clientConfigProvider,
                                 Provider<SyncAdapterManager> searchIndexProvider,
                                 Provider<AccountsChangeAnnouncer> accountEventsProvider,
                                 Provider<PreferencesHelper> contextHolderProvider,
                                 Provider<EventReporter> tokenStorageProvider) {
        this.module = module;
        this.accountManagerProvider = accountManagerProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.searchIndexProvider = searchIndexProvider;
        this.accountEventsProvider = accountEventsProvider;
        this.contextHolderProvider = contextHolderProvider;
        this.tokenStorageProvider = tokenStorageProvider;
    }

    /**
     * Each call resolves the providers and builds a new AccountDataStore, because this class
     * caches nothing. The arguments follow provideAccountStorage's parameter order. If that method
     * returns null, checkNotNull throws a NullPointerException carrying the given message.
     */
    @Override
    public AccountDataStore get() {
        return Preconditions.checkNotNull(
                module.provideAccountStorage(accountManagerProvider.get(), clientConfigProvider.get(), searchIndexProvider.get(), DoubleCheck.lazy(accountEventsProvider), contextHolderProvider.get(), tokenStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut that passes its arguments unchanged to the constructor, in the same order.
     */
    public static PassportModuleFactory create(PassportModule module,
                                               Provider<AccountManagerWrapper> accountManagerProvider,
                                               Provider<AccountRepository> clientConfigProvider,
                                               Provider<SyncAdapterManager> searchIndexProvider,
                                               Provider<AccountsChangeAnnouncer> accountEventsProvider, Provider<PreferencesHelper> contextHolderProvider,
                                               Provider<EventReporter> tokenStorageProvider) {
        return new PassportModuleFactory(module, accountManagerProvider, clientConfigProvider, searchIndexProvider, accountEventsProvider, contextHolderProvider, tokenStorageProvider);
    }
}
