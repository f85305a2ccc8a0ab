/*
 * Wires a RecountHeadersCommand through Dagger's Factory interface from a single
 * GalleryDataProvider provider, stored at construction and resolved on each request.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;

/**
 * Builds a RecountHeadersCommand from the gallery data provider, one new command per call.
 */
public final class DatabaseCommandFactory implements dagger.internal.Factory {
    private final Provider<GalleryDataProvider> repositoryProvider;

    public DatabaseCommandFactory(Provider<GalleryDataProvider> provider) {
        this.repositoryProvider = provider;
    }

    /**
     * Calls get on the provider once per command, so whether commands share a GalleryDataProvider
     * depends on that provider's scope.
     */
    public static RecountHeadersCommand newInstance(Provider<GalleryDataProvider> provider) {
        return new RecountHeadersCommand(provider.get());
    }

    public static DatabaseCommandFactory create(Provider<GalleryDataProvider> provider) {
        return new DatabaseCommandFactory(provider);
    }

    public RecountHeadersCommand provide() {
        return newInstance(this.repositoryProvider);
    }

    /**
     * Returns Object to satisfy the raw Factory type.
     */
    @Override
    public Object get() {
        return provide();
    }
}
