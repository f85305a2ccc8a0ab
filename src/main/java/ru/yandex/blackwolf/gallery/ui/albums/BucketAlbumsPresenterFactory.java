/*
 * Dagger factory for BucketAlbumsPresenter: it keeps providers of GalleryProvider,
 * BucketAlbumsProvider and GalleryNavigator, and each get calls createPresenter, which resolves
 * the three in that order and passes them to a new presenter.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;

public final class BucketAlbumsPresenterFactory implements Factory<BucketAlbumsPresenter> {
    private final Provider<GalleryProvider> dataProvider;
    private final Provider<BucketAlbumsProvider> contentSource;
    private final Provider<GalleryNavigator> navigator;

    public BucketAlbumsPresenterFactory(Provider<GalleryProvider> dataProvider, Provider<BucketAlbumsProvider> contentSource, Provider<GalleryNavigator> navigator) {
        this.dataProvider = dataProvider;
        this.contentSource = contentSource;
        this.navigator = navigator;
    }

    public static BucketAlbumsPresenterFactory create(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<GalleryNavigator> provider3) {
        return new BucketAlbumsPresenterFactory(provider, provider2, provider3);
    }

    /**
     * Every call resolves all three providers again and builds a new presenter; a failing provider
     * stops the call before the presenter constructor runs.
     */
    public static BucketAlbumsPresenter createPresenter(Provider<GalleryProvider> provider, Provider<BucketAlbumsProvider> provider2, Provider<GalleryNavigator> provider3) {
        return new BucketAlbumsPresenter(provider.get(), provider2.get(), provider3.get());
    }

    @Override // javax.inject.Provider
    public BucketAlbumsPresenter get() {
        // Passes the fields in the same order as the createPresenter parameters.
        return createPresenter(this.dataProvider, this.contentSource, this.navigator);
    }
}
