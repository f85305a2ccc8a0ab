/*
 * Wires a DownloadRecorder through Dagger's Factory interface from a DiskDatabase provider and a
 * MediaItemDao provider, resolving both only inside newInstance.
 */
package ru.yandex.blackwolf.gallery.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.provider.DiskDatabase;

/**
 * Builds a DownloadRecorder from the disk database and media item DAO, creating a new one on
 * every call.
 */
public final class DatabaseBackedSourceFactory implements dagger.internal.Factory {
    private final Provider<DiskDatabase> mediaProvider;

    private final Provider<MediaItemDao> databaseProvider;

    /**
     * Keeps the two providers unresolved until provide is called.
     */
    public DatabaseBackedSourceFactory(Provider<DiskDatabase> provider, Provider<MediaItemDao> provider2) {
        this.mediaProvider = provider;
        this.databaseProvider = provider2;
    }

    /**
     * Resolves the DiskDatabase (held in mediaProvider) first and the MediaItemDao (held in
     * databaseProvider) second, matching the DownloadRecorder constructor's positional order.
     */
    public static DownloadRecorder newInstance(Provider<DiskDatabase> provider, Provider<MediaItemDao> provider2) {
        return new DownloadRecorder(provider.get(), provider2.get());
    }

    public static DatabaseBackedSourceFactory create(Provider<DiskDatabase> provider, Provider<MediaItemDao> provider2) {
        return new DatabaseBackedSourceFactory(provider, provider2);
    }

    public DownloadRecorder provide() {
        return newInstance(this.mediaProvider, this.databaseProvider);
    }

    /**
     * This raw-typed override returns Object and simply forwards to provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
