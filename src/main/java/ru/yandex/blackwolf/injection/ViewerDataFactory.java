/*
 * Supplies a MediaInfoLoader built by ViewerProviders.provideGalleryViewerData from a
 * GalleryProvider. Unlike the ViewControllerProvider factories, it calls get() on its provider
 * first, so a GalleryProvider is resolved on every get() of this factory.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader;

public final class ViewerDataFactory implements Factory<MediaInfoLoader> {
    private final Provider<GalleryProvider> viewerProvider;

    public ViewerDataFactory(Provider<GalleryProvider> viewerProvider) {
        this.viewerProvider = viewerProvider;
    }

    public MediaInfoLoader getMediaInfoLoader() {
        return provideViewerDataFromProvider(viewerProvider);
    }

    @Override
    public MediaInfoLoader get() {
        return getMediaInfoLoader();
    }

    public static ViewerDataFactory create(Provider<GalleryProvider> viewerProvider) {
        return new ViewerDataFactory(viewerProvider);
    }

    public static MediaInfoLoader provideViewerDataFromProvider(Provider<GalleryProvider> viewerProvider) {
        return provideViewerData(viewerProvider.get());

    }

    /**
     * The GalleryProvider is already resolved here. A null loader from ViewerProviders becomes
     * NullPointerException with the message below.
     */
    public static MediaInfoLoader provideViewerData(GalleryProvider files) {
        return Preconditions.checkNotNull(ViewerProviders.provideGalleryViewerData(files), "Cannot return null from a non-@Nullable @Provides method");
    }
}
