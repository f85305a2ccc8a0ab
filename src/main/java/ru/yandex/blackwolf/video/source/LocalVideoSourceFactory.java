/*
 * Implements Dagger's Factory that builds a StreamInfoProvider from the GalleryProvider it holds.
 * SourceFactory returns that object for the "local_files" source type.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;

public final class LocalVideoSourceFactory implements Factory<StreamInfoProvider> {
    private final Provider<GalleryProvider> galleryProvider;

    public LocalVideoSourceFactory(final Provider<GalleryProvider> galleryProvider) {
        this.galleryProvider = galleryProvider;
    }

    /**
     * Reads the GalleryProvider at call time and makes a new instance each time.
     */
    public static StreamInfoProvider newInstance(final Provider<GalleryProvider> galleryProvider) {
        return new StreamInfoProvider(galleryProvider.get());
    }

    /**
     * Only stores the provider; nothing is built until get() is called.
     */
    public static LocalVideoSourceFactory create(
            final Provider<GalleryProvider> galleryProvider) {
        return new LocalVideoSourceFactory(galleryProvider);
    }

    @Override
    public StreamInfoProvider get() {
        return newInstance(galleryProvider);
    }
}
