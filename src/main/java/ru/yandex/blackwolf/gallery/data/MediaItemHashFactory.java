/*
 * Wires a CachedHashObtainer through Dagger's Factory interface from a FileHasher, a MediaItemDao
 * and an AnalyticsAgent. Each is held as a provider and resolved only when an instance is
 * requested.
 */
package ru.yandex.blackwolf.gallery.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.hash.FileHasher;

/**
 * Builds a CachedHashObtainer from a hasher, the media item DAO and analytics. A new object is
 * built on every get or provide; caching, if any, belongs to the caller.
 */
public final class MediaItemHashFactory implements dagger.internal.Factory {
    private final Provider<FileHasher> hashProvider;

    private final Provider<MediaItemDao> databaseProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    /**
     * Stores the providers without calling them, so building the factory creates none of the three
     * dependencies.
     */
    public MediaItemHashFactory(Provider<FileHasher> provider, Provider<MediaItemDao> provider2, Provider<AnalyticsAgent> provider3) {
        this.hashProvider = provider;
        this.databaseProvider = provider2;
        this.statsProvider = provider3;
    }

    /**
     * Resolves the hasher, DAO and analytics providers once each, in that argument order, and
     * passes the results positionally to the CachedHashObtainer constructor.
     */
    public static CachedHashObtainer newInstance(Provider<FileHasher> provider, Provider<MediaItemDao> provider2, Provider<AnalyticsAgent> provider3) {
        return new CachedHashObtainer(provider.get(), provider2.get(), provider3.get());
    }

    public static MediaItemHashFactory create(Provider<FileHasher> provider, Provider<MediaItemDao> provider2, Provider<AnalyticsAgent> provider3) {
        return new MediaItemHashFactory(provider, provider2, provider3);
    }

    public CachedHashObtainer provide() {
        return newInstance(this.hashProvider, this.databaseProvider, this.statsProvider);
    }

    /**
     * Returns Object to satisfy the raw Factory type.
     */
    @Override
    public Object get() {
        return provide();
    }
}
