/*
 * Supplies a String by passing a provided AccountProperties to ApiModule.provideLocale, and calls
 * the module again on each get.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.AccountProperties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StringFactory implements Factory<String> {
    public final ApiModule module;

    /**
     * Its type is AccountProperties, the only input to provideLocale.
     */
    public final Provider<AccountProperties> localeProvider;

    public StringFactory(ApiModule module, Provider<AccountProperties> localeProvider) {
        this.module = module;
        this.localeProvider = localeProvider;
    }

    /**
     * Wraps the constructor without validation.
     */
    public static StringFactory create(ApiModule module, Provider<AccountProperties> localeProvider) {
        return new StringFactory(module, localeProvider);
    }

    @Override
    public String get() {
        // A null string from provideLocale throws NullPointerException with this message rather
        // than injecting null.
        return Preconditions.checkNotNull(this.module.provideLocale(this.localeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
