/*
 * Produces an AccountSharingChecker from a provided AccountProperties and ExperimentFlags through
 * PassportModule.provideMailbox. The factory keeps no result, so each get resolves both providers
 * and calls the module again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.sso.AccountSharingChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerFactory implements Factory<AccountSharingChecker> {
    public final PassportModule module;

    /**
     * Supplies the AccountProperties, the first argument to provideMailbox.
     */
    public final Provider<AccountProperties> localeProvider;

    /**
     * Supplies the ExperimentFlags, the second argument to provideMailbox.
     */
    public final Provider<ExperimentFlags> journalProvider;

    public TrackerFactory(PassportModule module, Provider<AccountProperties> localeProvider, Provider<ExperimentFlags> journalProvider) {
        this.module = module;
        this.localeProvider = localeProvider;
        this.journalProvider = journalProvider;
    }

    /**
     * Plain wrapper over the constructor.
     */
    public static TrackerFactory create(PassportModule module, Provider<AccountProperties> localeProvider, Provider<ExperimentFlags> journalProvider) {
        return new TrackerFactory(module, localeProvider, journalProvider);
    }

    @Override
    public AccountSharingChecker get() {
        // AccountProperties is resolved before ExperimentFlags. A null checker from the module
        // raises a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideMailbox(this.localeProvider.get(), this.journalProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
