/*
 * Builds the Cicerone<GalleryNavigator> binding. get() runs getNavigation and then
 * proxyProvideNavigation, which resolves the GalleryNavigator before provideNavigation asks
 * GalleryNavigationModule for the Cicerone.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.zenvinex.Cicerone;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

public final class CiceroneFactory implements Factory {
  private final Provider<GalleryNavigator> provider;

  public CiceroneFactory(Provider<GalleryNavigator> provider) {
    this.provider = provider;
  }

  public static Cicerone<GalleryNavigator> proxyProvideNavigation(Provider<GalleryNavigator> provider) {
    // provider.get() runs on every call, so each request may produce a new GalleryNavigator unless
    // that binding is scoped.
    return provideNavigation(provider.get());
  }

  public Cicerone<GalleryNavigator> getNavigation() {
    return proxyProvideNavigation(provider);
  }

  public static Cicerone<GalleryNavigator> provideNavigation(GalleryNavigator galleryNavigator) {
    // A null from GalleryNavigationModule.provideCicerone becomes a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(GalleryNavigationModule.provideCicerone(galleryNavigator), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CiceroneFactory create(Provider<GalleryNavigator> provider) {
    return new CiceroneFactory(provider);
  }

  @Override
  public Object get() {
    return getNavigation();
  }
}
