/*
 * Builds a ViewControllerProvider by giving the MediaStoreUriViewer provider, unresolved, to
 * ViewerProviders.provideGalleryItemProvider. get() routes through the instance accessor and the
 * two static helpers, and the last one null-checks the result. Nothing is kept between calls.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewer;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

public final class GalleryViewerHelperFactory implements Factory<ViewControllerProvider> {
    private final Provider<MediaStoreUriViewer> galleryViewerProvider;

    public GalleryViewerHelperFactory(Provider<MediaStoreUriViewer> galleryViewerProvider) {
        this.galleryViewerProvider = galleryViewerProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideGalleryViewerHelperFromProvider(galleryViewerProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static GalleryViewerHelperFactory create(Provider<MediaStoreUriViewer> viewer) {
        return new GalleryViewerHelperFactory(viewer);
    }

    /**
     * Passes the Provider straight through instead of calling get(). By contrast,
     * ViewerDataFactory and ViewerHelperFactory resolve their provider first.
     */
    public static ViewControllerProvider provideGalleryViewerHelperFromProvider(Provider<MediaStoreUriViewer> galleryViewerProvider) {
        return provideGalleryViewerHelper(galleryViewerProvider);

    }

    public static ViewControllerProvider provideGalleryViewerHelper(
            Provider<MediaStoreUriViewer> galleryViewerProvider) {
        return Preconditions.checkNotNull(ViewerProviders.provideGalleryItemProvider(galleryViewerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
