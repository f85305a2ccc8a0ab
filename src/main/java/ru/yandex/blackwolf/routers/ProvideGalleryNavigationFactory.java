/*
 * Builds a gallery Navigator from two injected parts, a NavigationPresenterFactory and a
 * GalleryRouter, by passing them to RouterUtils.createGalleryNavigator. Both providers are stored
 * as given and resolved on every provide or get call, the presenter factory first and then the
 * router. ProvideSecondaryGalleryNavigationFactory takes the same inputs but calls
 * createGalleryNavigatorAlt, and that is the only difference between the two.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;
import ru.yandex.blackwolf.ui.navigation.NavigationPresenterFactory;

public final class ProvideGalleryNavigationFactory implements dagger.internal.Factory {
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;
  private final Provider<GalleryRouter> galleryNavigatorProvider;

  public ProvideGalleryNavigationFactory(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.galleryNavigatorProvider = galleryNavigatorProvider;
  }

  public static Navigator provideInstance(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    // The parameter order fixes the resolution order: the presenter factory is fetched before the
    // gallery router, which matters only if either provider has side effects.
    return proxyProvide(presenterFactoryProvider.get(), galleryNavigatorProvider.get());
  }

  public static Navigator proxyProvide(NavigationPresenterFactory presenterFactory,
      GalleryRouter galleryNavigator) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.createGalleryNavigator(presenterFactory, galleryNavigator),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideGalleryNavigationFactory create(Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<GalleryRouter> galleryNavigatorProvider) {
    return new ProvideGalleryNavigationFactory(presenterFactoryProvider, galleryNavigatorProvider);
  }

  public Navigator provide() {
    return provideInstance(presenterFactoryProvider, galleryNavigatorProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
