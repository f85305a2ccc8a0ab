/*
 * Dagger factory for OfflineFilesReporter that holds four providers: for the analytics agent,
 * DiskDatabase, Storage and KeyValueStore. create stores them, and provide or get resolve all four
 * through newInstance on each call.
 */
package ru.yandex.blackwolf.analytics;

import javax.inject.Provider;

import ru.yandex.blackwolf.KeyValueStore;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class StatsStorageFactory implements dagger.internal.Factory {
    private final Provider<DiskDatabase> dataProvider;
    private final Provider<KeyValueStore> keyValueStoreProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<Storage> storageProvider;

    /**
     * Argument order is agent, database, storage, key-value store; the fields only keep references
     * and resolve nothing yet.
     */
    public StatsStorageFactory(Provider<AnalyticsAgent> provider, Provider<DiskDatabase> provider2, Provider<Storage> provider3, Provider<KeyValueStore> provider4) {
        this.statsProvider = provider;
        this.dataProvider = provider2;
        this.storageProvider = provider3;
        this.keyValueStoreProvider = provider4;
    }

    /**
     * Calls get on each provider in argument order and passes the results to the
     * OfflineFilesReporter constructor in that same order.
     */
    public static OfflineFilesReporter newInstance(Provider<AnalyticsAgent> provider, Provider<DiskDatabase> provider2, Provider<Storage> provider3, Provider<KeyValueStore> provider4) {
        return new OfflineFilesReporter(provider.get(), provider2.get(), provider3.get(), provider4.get());
    }

    public static StatsStorageFactory create(Provider<AnalyticsAgent> provider, Provider<DiskDatabase> provider2, Provider<Storage> provider3, Provider<KeyValueStore> provider4) {
        return new StatsStorageFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Builds a new reporter per call; no instance is cached here.
     */
    public OfflineFilesReporter provide() {
        return newInstance(this.statsProvider, this.dataProvider, this.storageProvider, this.keyValueStoreProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
