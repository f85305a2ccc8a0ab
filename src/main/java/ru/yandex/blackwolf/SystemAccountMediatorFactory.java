/*
 * Supplies the CredentialsManager.SystemAccountManagerMediator by passing an AccountManager2,
 * pulled from the provider on each get(), to the module's bindAccountMediator. A null result
 * throws NullPointerException. The output type is the one that CredentialsManagerFactory's first
 * provider supplies.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.account.AccountManager2;

public final class SystemAccountMediatorFactory implements Factory<CredentialsManager.SystemAccountManagerMediator> {
    private final CoreModule module;

    /**
     * Resolved only when get() runs, not at construction.
     */
    private final Provider<AccountManager2> provider;

    public SystemAccountMediatorFactory(CoreModule module, Provider<AccountManager2> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Resolves the AccountManager2 once per call, before the module runs; get() takes this path.
     */
    public static CredentialsManager.SystemAccountManagerMediator provideSystemAccountMediator(CoreModule module,
                                                                                               Provider<AccountManager2> provider) {
        return provideSystemAccountMediatorFromInstance(module, provider.get());
    }

    /**
     * For callers that already have an AccountManager2; it skips the provider and keeps the null
     * check.
     */
    public static CredentialsManager.SystemAccountManagerMediator provideSystemAccountMediatorFromInstance(CoreModule module,
                                                                                                           AccountManager2 accountManager) {
        CredentialsManager.SystemAccountManagerMediator systemAccountMediator = module.bindAccountMediator(accountManager);
        return Preconditions.checkNotNull(systemAccountMediator,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SystemAccountMediatorFactory create(CoreModule module, Provider<AccountManager2> provider) {
        return new SystemAccountMediatorFactory(module, provider);
    }

    @Override
    public CredentialsManager.SystemAccountManagerMediator get() {
        return provideSystemAccountMediator(module, provider);
    }
}
