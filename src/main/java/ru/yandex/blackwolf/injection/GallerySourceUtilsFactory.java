/*
 * Supplies a ViewControllerProvider by calling ViewerProviders.provideGalleryDetailsProvider with
 * the stored GalleryViewerPresenter provider. The chain runs get(), getViewControllerProvider,
 * provideGallerySourceUtilsFromProvider, then provideGallerySourceUtils, which null-checks the
 * result. No step stores anything, so each get() goes through ViewerProviders again.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerPresenter;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

/**
 * Hands over the GalleryViewerPresenter provider without calling get(), keeping creation of
 * the presenter lazy.
 */
public final class GallerySourceUtilsFactory implements Factory<ViewControllerProvider> {
    private final Provider<GalleryViewerPresenter> gallerySourceProvider;

    /**
     * Only stores the provider; a null provider is not rejected here and is passed on at get().
     */
    public GallerySourceUtilsFactory(Provider<GalleryViewerPresenter> gallerySourceProvider) {
        this.gallerySourceProvider = gallerySourceProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideGallerySourceUtilsFromProvider(gallerySourceProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static GallerySourceUtilsFactory create(Provider<GalleryViewerPresenter> viewer) {
        return new GallerySourceUtilsFactory(viewer);
    }

    public static ViewControllerProvider provideGallerySourceUtilsFromProvider(Provider<GalleryViewerPresenter> gallerySourceProvider) {
        return provideGallerySourceUtils(gallerySourceProvider);
    }

    public static ViewControllerProvider provideGallerySourceUtils(
            Provider<GalleryViewerPresenter> gallerySourceProvider) {
        // A null from ViewerProviders raises NullPointerException here rather than reaching the
        // injected class.
        return Preconditions.checkNotNull(ViewerProviders.provideGalleryDetailsProvider(gallerySourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
