/*
 * Wires a ProcessUploadedFileCommand through Dagger's Factory interface from a MediaItemDao
 * provider and a GalleryDataProvider provider, both resolved lazily on each request.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

/**
 * Builds a ProcessUploadedFileCommand from the media item DAO and gallery data provider, creating a new
 * command per call.
 */
public final class FileQueryCommandFactory implements dagger.internal.Factory {
    private final Provider<MediaItemDao> databaseProvider;

    private final Provider<GalleryDataProvider> repositoryProvider;

    /**
     * Only stores the providers; no dependency is created here.
     */
    public FileQueryCommandFactory(Provider<MediaItemDao> provider, Provider<GalleryDataProvider> provider2) {
        this.databaseProvider = provider;
        this.repositoryProvider = provider2;
    }

    /**
     * Resolves the DAO first and the data provider second. The two have distinct types, so the
     * compiler checks the positional constructor call.
     */
    public static ProcessUploadedFileCommand newInstance(Provider<MediaItemDao> provider, Provider<GalleryDataProvider> provider2) {
        return new ProcessUploadedFileCommand(provider.get(), provider2.get());
    }

    public static FileQueryCommandFactory create(Provider<MediaItemDao> provider, Provider<GalleryDataProvider> provider2) {
        return new FileQueryCommandFactory(provider, provider2);
    }

    public ProcessUploadedFileCommand provide() {
        return newInstance(this.databaseProvider, this.repositoryProvider);
    }

    /**
     * This raw Factory override forwards to provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
