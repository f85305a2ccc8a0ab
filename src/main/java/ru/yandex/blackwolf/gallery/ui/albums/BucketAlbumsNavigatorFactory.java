/*
 * Dagger provider for a GalleryNavigator chosen by the module's pickRouter from two candidate
 * navigators. get resolves both candidates from their providers, then lets the module choose, and
 * the chosen navigator must not be null.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

public final class BucketAlbumsNavigatorFactory implements Factory<GalleryNavigator> {
    /**
     * The module instance whose pickRouter makes the choice; it is held directly, not through a
     * provider.
     */
    private final BucketAlbumsFragment.GalleryRouterFactory module;
    private final Provider<GalleryNavigator> primaryNavigatorProvider;
    private final Provider<GalleryNavigator> secondaryNavigatorProvider;

    public BucketAlbumsNavigatorFactory(BucketAlbumsFragment.GalleryRouterFactory module, Provider<GalleryNavigator> primaryNavigatorProvider, Provider<GalleryNavigator> secondaryNavigatorProvider) {
        this.module = module;
        this.primaryNavigatorProvider = primaryNavigatorProvider;
        this.secondaryNavigatorProvider = secondaryNavigatorProvider;
    }

    public static BucketAlbumsNavigatorFactory create(BucketAlbumsFragment.GalleryRouterFactory module, Provider<GalleryNavigator> provider, Provider<GalleryNavigator> provider2) {
        return new BucketAlbumsNavigatorFactory(module, provider, provider2);
    }

    public static GalleryNavigator provideNavigator(BucketAlbumsFragment.GalleryRouterFactory module, GalleryNavigator albumsNavigator, GalleryNavigator mediaNavigator) {
        // Preconditions.checkNotNull throws a NullPointerException with this message when
        // pickRouter returns null, so a null choice fails here instead of reaching the injected
        // class.
        return Preconditions.checkNotNull(module.pickRouter(albumsNavigator, mediaNavigator), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GalleryNavigator provideNavigatorFromProviders(BucketAlbumsFragment.GalleryRouterFactory module, Provider<GalleryNavigator> albumsNavigatorProvider, Provider<GalleryNavigator> mediaNavigatorProvider) {
        // Both providers are resolved before pickRouter runs, so both navigators are requested on
        // every call, whichever one pickRouter returns.
        return provideNavigator(module, albumsNavigatorProvider.get(), mediaNavigatorProvider.get());
    }

    @Override // javax.inject.Provider
    public GalleryNavigator get() {
        return provideNavigatorFromProviders(this.module, this.primaryNavigatorProvider, this.secondaryNavigatorProvider);
    }
}
