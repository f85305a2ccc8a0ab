/*
 * Dagger factory that builds a new SsoUpgradeChecker on each get() from four providers. The field
 * names do not match their types, so read the types.
 */
package com.yandex.pass.auth.factories;

import android.content.Context;

import com.yandex.pass.sso.AccountSharingChecker;
import com.yandex.pass.sso.SsoBootstrapSync;
import com.yandex.pass.storage.PreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<SsoUpgradeChecker> {
    public final Provider<Context> contextProvider;
    /**
     * Despite its name, this supplies the PreferencesHelper.
     */
    public final Provider<PreferencesHelper> storeProvider;
    /**
     * Supplies the SsoBootstrapSync instance, not preferences.
     */
    public final Provider<SsoBootstrapSync> prefsProvider;
    /**
     * Supplies the AccountSharingChecker, not settings.
     */
    public final Provider<AccountSharingChecker> settingsProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<PreferencesHelper> storeProvider, Provider<SsoBootstrapSync> prefsProvider, Provider<AccountSharingChecker> settingsProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ServiceFactory create(Provider<Context> contextProvider, Provider<PreferencesHelper> storeProvider, Provider<SsoBootstrapSync> prefsProvider, Provider<AccountSharingChecker> settingsProvider) {
        return new ServiceFactory(contextProvider, storeProvider, prefsProvider, settingsProvider);
    }

    @Override
    public SsoUpgradeChecker get() {
        // The order here must match the SsoUpgradeChecker constructor: context, preferences
        // helper, bootstrap sync, sharing checker.
        return new SsoUpgradeChecker(contextProvider.get(), storeProvider.get(), prefsProvider.get(), settingsProvider.get());
    }
}
