/*
 * Dagger factory that builds a SettingsLoader from eight providers. Each call to get or provide
 * asks every provider for its value and constructs a new SettingsLoader, so nothing is cached
 * here. provideInstance does the same work for callers that hold the providers themselves, and
 * createFactory is a static shorthand for the constructor.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.imports.ImportStorage;

public final class SettingsLoaderFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Credentials2> credentialsProvider;
    /**
     * Despite the field name, this provides the EventRegistrar passed as SettingsLoader's third
     * argument.
     */
    private final Provider<EventRegistrar> syncProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<ImportStorage> importerProvider;
    private final Provider<CredentialsManager> credentialsManagerProvider;
    /**
     * Provides the StorageList that SettingsLoader uses to match volumes to storages.
     */
    private final Provider<StorageList> observerProvider;
    private final Provider<BadgeState> badgeProvider;

    public SettingsLoaderFactory(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<EventRegistrar> syncProvider, Provider<Storage> storageProvider, Provider<ImportStorage> importerProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<StorageList> observerProvider, Provider<BadgeState> badgeProvider) {
        this.contextProvider = contextProvider;
        this.credentialsProvider = credentialsProvider;
        this.syncProvider = syncProvider;
        this.storageProvider = storageProvider;
        this.importerProvider = importerProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.observerProvider = observerProvider;
        this.badgeProvider = badgeProvider;
    }

    /**
     * Providers are read in the order of SettingsLoader's constructor: Context, Credentials2,
     * EventRegistrar, Storage, ImportStorage, CredentialsManager, StorageList, BadgeState. Any
     * change to that constructor must be mirrored here and in both factory methods.
     */
    public static SettingsLoader provideInstance(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<EventRegistrar> syncProvider, Provider<Storage> storageProvider, Provider<ImportStorage> importerProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<StorageList> observerProvider, Provider<BadgeState> badgeProvider) {
        return new SettingsLoader(contextProvider.get(), credentialsProvider.get(), syncProvider.get(), storageProvider.get(), importerProvider.get(), credentialsManagerProvider.get(), observerProvider.get(), badgeProvider.get());
    }

    public static SettingsLoaderFactory createFactory(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<EventRegistrar> syncProvider, Provider<Storage> storageProvider, Provider<ImportStorage> importerProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<StorageList> observerProvider, Provider<BadgeState> badgeProvider) {
        return new SettingsLoaderFactory(contextProvider, credentialsProvider, syncProvider, storageProvider, importerProvider, credentialsManagerProvider, observerProvider, badgeProvider);
    }

    /**
     * Passes the stored providers through provideInstance, so the instance path and the static
     * path build loaders the same way.
     */
    public SettingsLoader provide() {
        return provideInstance(this.contextProvider, this.credentialsProvider, this.syncProvider, this.storageProvider, this.importerProvider, this.credentialsManagerProvider, this.observerProvider, this.badgeProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
