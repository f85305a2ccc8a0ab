/*
 * Builds a gallery Navigator by passing a NavigationPresenterFactory and a GalleryRouter to
 * RouterUtils.createGalleryNavigatorAlt. Its inputs, provider handling and null check mirror
 * ProvideGalleryNavigationFactory, which calls createGalleryNavigator instead; that choice of
 * method is the only difference between the two.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;
import ru.yandex.blackwolf.ui.navigation.NavigationPresenterFactory;

public final class ProvideSecondaryGalleryNavigationFactory implements dagger.internal.Factory {
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;
  private final Provider<GalleryRouter> galleryNavigatorProvider;

  public ProvideSecondaryGalleryNavigationFactory(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.galleryNavigatorProvider = galleryNavigatorProvider;
  }

  public static Navigator provideInstance(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    // Both dependencies are resolved on every call, the presenter factory first and then the
    // router, matching the argument order RouterUtils expects.
    return proxyProvide(presenterFactoryProvider.get(), galleryNavigatorProvider.get());
  }

  /**
   * Callable directly with resolved parts; a null navigator from RouterUtils raises
   * NullPointerException with the given message.
   */
  public static Navigator proxyProvide(NavigationPresenterFactory presenterFactory,
      GalleryRouter galleryNavigator) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.createGalleryNavigatorAlt(presenterFactory, galleryNavigator),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideSecondaryGalleryNavigationFactory create(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    return new ProvideSecondaryGalleryNavigationFactory(presenterFactoryProvider, galleryNavigatorProvider);
  }

  public Navigator provide() {
    return provideInstance(presenterFactoryProvider, galleryNavigatorProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
