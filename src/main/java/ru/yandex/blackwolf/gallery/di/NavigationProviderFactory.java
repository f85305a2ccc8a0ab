/*
 * Supplies the NavigatorHolder binding from a Cicerone<GalleryNavigator>. get() goes through
 * getNavigationProvider and proxyProvideNavigationProvider, which resolves the Cicerone, to
 * provideNavigationProvider.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.zenvinex.Cicerone;
import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

public final class NavigationProviderFactory implements Factory {
  /**
   * The only state held; it is read on each call, so the holder comes from whatever Cicerone the
   * binding yields at that moment.
   */
  private Provider<Cicerone<GalleryNavigator>> provider;

  public NavigationProviderFactory(Provider<Cicerone<GalleryNavigator>> provider) {
    this.provider = provider;
  }

  public static NavigatorHolder proxyProvideNavigationProvider(Provider<Cicerone<GalleryNavigator>> provider) {
    // The Cicerone is resolved on every call, unlike the command factories, which pass the
    // provider on unresolved.
    return provideNavigationProvider(provider.get());
  }

  public NavigatorHolder getNavigationProvider() {
    return proxyProvideNavigationProvider(provider);
  }

  public static NavigatorHolder provideNavigationProvider(Cicerone<GalleryNavigator> cicerone) {
    // A null from GalleryNavigationModule.provideNavigatorHolder turns into a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(GalleryNavigationModule.provideNavigatorHolder(cicerone), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return getNavigationProvider();
  }
}
