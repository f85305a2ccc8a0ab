/*
 * Dagger factory for SettingsLoader2. It holds four providers and, on each get(), asks them in the
 * order storage, user settings, event registrar, context, then passes the results to the loader
 * constructor in that order. No instance is kept, so every get() builds a new loader. The
 * constructor and create take the providers in that same order, not the order the fields are
 * declared in.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventRegistrar;

public final class SettingsStorageFactory implements dagger.internal.Factory<SettingsLoader2> {
    private final Provider<Context> contextProvider;
    private final Provider<EventRegistrar> eventsProvider;
    private final Provider<UserSettings> prefsProvider;
    private final Provider<Storage> storageProvider;

    public SettingsStorageFactory(Provider<Storage> provider, Provider<UserSettings> provider2, Provider<EventRegistrar> provider3, Provider<Context> provider4) {
        this.storageProvider = provider;
        this.prefsProvider = provider2;
        this.eventsProvider = provider3;
        this.contextProvider = provider4;
    }

    public static SettingsLoader2 newInstance(Provider<Storage> provider, Provider<UserSettings> provider2, Provider<EventRegistrar> provider3, Provider<Context> provider4) {
        return new SettingsLoader2(provider.get(), provider2.get(), provider3.get(), provider4.get());
    }

    public static SettingsStorageFactory create(Provider<Storage> provider, Provider<UserSettings> provider2, Provider<EventRegistrar> provider3, Provider<Context> provider4) {
        return new SettingsStorageFactory(provider, provider2, provider3, provider4);
    }

    @Override
    public SettingsLoader2 get() {
        return newInstance(this.storageProvider, this.prefsProvider, this.eventsProvider, this.contextProvider);
    }
}
