/*
 * Dagger factory that wraps the provided SharedPreferences in a new IntSettingsStore on every get
 * or provide; no instance is cached here.
 */
package ru.yandex.blackwolf.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public SharedPreferencesFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * The SharedPreferences provider is queried on each call, so the store wraps whatever instance
     * that provider returns at that moment.
     */
    public static IntSettingsStore provideInstance(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new IntSettingsStore(sharedPreferencesProvider.get());
    }

    public static SharedPreferencesFactory createFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new SharedPreferencesFactory(sharedPreferencesProvider);
    }

    public IntSettingsStore provide() {
        return provideInstance(this.sharedPreferencesProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
