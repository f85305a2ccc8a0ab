/*
 * Builds DataSource2 instances from six injected dependencies: user settings, the disk database,
 * the moments store, the feed and files providers, and the event sink. The factory keeps the
 * providers unresolved; get() hands them to newInstance, which resolves them and calls the
 * DataSource2 constructor in a fixed argument order.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;

/**
 * Dagger factory: builds a new DataSource2 on every get() and does not cache it. Scoping, if any,
 * comes from the component that wraps this factory.
 */
public final class SyncStoreFactory implements dagger.internal.Factory {

    /**
     * Providers are held rather than their values, so each dependency is looked up again on every
     * get(); whether the same object comes back depends on how that provider is scoped.
     */
    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> databaseProvider;
    private final Provider<MomentsStore> momentsStoreProvider;
    private final Provider<FeedProvider> feedProvider;
    private final Provider<FilesProvider> filesProvider;
    private final Provider<EventSink> eventSinkProvider;

    /**
     * Only stores the providers; nothing is resolved at construction, so building the factory
     * cannot fail because a dependency cannot be built.
     */
    public SyncStoreFactory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> databaseProvider, Provider<MomentsStore> momentsStoreProvider, Provider<FeedProvider> feedProvider, Provider<FilesProvider> filesProvider, Provider<EventSink> eventSinkProvider) {
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;
        this.momentsStoreProvider = momentsStoreProvider;
        this.feedProvider = feedProvider;
        this.filesProvider = filesProvider;
        this.eventSinkProvider = eventSinkProvider;
    }

    /**
     * Resolves each provider once, in argument order. A dependency that fails to build stops
     * construction before DataSource2 is created.
     */
    public static DataSource2 newInstance(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> databaseProvider, Provider<MomentsStore> momentsStoreProvider, Provider<FeedProvider> feedProvider, Provider<FilesProvider> filesProvider, Provider<EventSink> eventSinkProvider) {
        return new DataSource2(settingsProvider.get(), databaseProvider.get(), momentsStoreProvider.get(), feedProvider.get(), filesProvider.get(), eventSinkProvider.get());
    }

    /**
     * Static creation path, equivalent to calling the constructor with the same six providers in
     * the same order.
     */
    public static SyncStoreFactory create(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> databaseProvider, Provider<MomentsStore> momentsStoreProvider, Provider<FeedProvider> feedProvider, Provider<FilesProvider> filesProvider, Provider<EventSink> eventSinkProvider) {
        return new SyncStoreFactory(settingsProvider, databaseProvider, momentsStoreProvider, feedProvider, filesProvider, eventSinkProvider);
    }

    /**
     * Delegates to newInstance with the stored providers; any exception thrown by a provider's
     * get() propagates to the caller of this method.
     */
    @Override
    public DataSource2 get() {
        return newInstance(this.settingsProvider, this.databaseProvider, this.momentsStoreProvider, this.feedProvider, this.filesProvider, this.eventSinkProvider);
    }
}
