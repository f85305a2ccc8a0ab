/*
 * Supplies PreferencesStorage for injection. create() captures the SharedPreferences provider, and
 * provide() or get() resolves it through newInstance. Each storage therefore wraps whatever
 * SharedPreferences the provider returns at that moment.
 */
package ru.yandex.blackwolf.settings.prefs;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Wraps SharedPreferences into PreferencesStorage; a new wrapper is made on every get().
 */
public final class PrefsFactory implements Factory {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PrefsFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferencesStorage newInstance(Provider<SharedPreferences> sharedPreferencesProvider){
        // The provider is queried on each call. A provider that throws stops construction and
        // propagates the error.
        return new PreferencesStorage(sharedPreferencesProvider.get());
    }

    public static PrefsFactory create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PrefsFactory(sharedPreferencesProvider);
    }

    public PreferencesStorage provide() {
        return newInstance(this.sharedPreferencesProvider);
    }

    /**
     * The raw Factory type gives get() an Object result. provide() returns the same value typed as
     * PreferencesStorage.
     */
    @Override
    public Object get() {
        return provide();
    }
}
