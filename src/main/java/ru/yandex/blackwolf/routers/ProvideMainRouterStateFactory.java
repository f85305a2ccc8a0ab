/*
 * Constructs a GalleryAlbumsRouterAdapter from a GalleryNavigator and a MainRouter. It calls the
 * constructor directly rather than a RouterUtils method, so no null check is needed, and each
 * provide or get call yields a new adapter built from freshly resolved dependencies.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

public final class ProvideMainRouterStateFactory implements dagger.internal.Factory {
  private final Provider<GalleryNavigator> galleryNavigatorProvider;
  private final Provider<MainRouter> adapterProvider;

  public ProvideMainRouterStateFactory(Provider<GalleryNavigator> galleryNavigatorProvider,
      Provider<MainRouter> adapterProvider) {
    this.galleryNavigatorProvider = galleryNavigatorProvider;
    this.adapterProvider = adapterProvider;
  }

  public static GalleryAlbumsRouterAdapter provideInstance(Provider<GalleryNavigator> galleryNavigatorProvider,
      Provider<MainRouter> adapterProvider) {
    // The navigator is fetched before the main router, and the argument order must match the
    // adapter's constructor.
    return new GalleryAlbumsRouterAdapter(galleryNavigatorProvider.get(), adapterProvider.get());
  }

  public static ProvideMainRouterStateFactory create(Provider<GalleryNavigator> galleryNavigatorProvider,
      Provider<MainRouter> adapterProvider) {
    return new ProvideMainRouterStateFactory(galleryNavigatorProvider, adapterProvider);
  }

  public GalleryAlbumsRouterAdapter provide() {
    return provideInstance(galleryNavigatorProvider, adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
