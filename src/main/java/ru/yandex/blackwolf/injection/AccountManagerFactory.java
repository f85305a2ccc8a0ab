/*
 * Supplies an AccountManager to the injection graph. get() takes a Context from the stored
 * provider, passes it to AppModule.provideAccountManager and rejects a null result. The static
 * methods run the same path without an instance, starting from either a Provider or a bare
 * Context.
 */
package ru.yandex.blackwolf.injection;

import android.accounts.AccountManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountManagerFactory
        implements Factory<AccountManager> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    public AccountManagerFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public AccountManager getAccountManager() {
        return provideAccountManagerFromProvider(appModule, contextProvider);
    }

    /**
     * Throws NullPointerException with the given message if the module returns null, so callers of
     * get() never receive null.
     */
    public static AccountManager provideAccountManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideAccountManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AccountManagerFactory create(AppModule module, Provider<Context> context) {
        return new AccountManagerFactory(module, context);
    }

    public static AccountManager provideAccountManagerFromProvider(AppModule instance, Provider<Context> context) {
        return provideAccountManager(instance, context.get());
    }


    @Override
    public AccountManager get() {
        return getAccountManager();
    }
}
