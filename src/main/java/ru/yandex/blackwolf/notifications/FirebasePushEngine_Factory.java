/*
 * Dagger factory that builds a FirebasePushEngine from a SharedPreferences provider. The provider
 * is resolved on each get call, and each call builds a new engine, since nothing in this factory
 * caches it.
 */
package ru.yandex.blackwolf.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebasePushEngine_Factory implements Factory<FirebasePushEngine> {
    private final Provider<SharedPreferences> preferencesProvider;

    public FirebasePushEngine_Factory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public FirebasePushEngine get() {
        return newInstance(this.preferencesProvider);
    }

    public static FirebasePushEngine_Factory create(Provider<SharedPreferences> preferencesProvider) {
        return new FirebasePushEngine_Factory(preferencesProvider);
    }

    public static FirebasePushEngine newInstance(Provider<SharedPreferences> preferencesProvider) {
        return new FirebasePushEngine(preferencesProvider.get());
    }
}
