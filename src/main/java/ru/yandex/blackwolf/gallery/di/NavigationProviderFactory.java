package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.zenvinex.NavigatorHolder2;
import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

/**
 * Supplies the NavigatorHolder taken from a NavigatorHolder2. The holder only reaches screens routed by
 * the NavigatorHolder2 it came from.
 */
public final class NavigationProviderFactory implements Factory {
  private Provider<NavigatorHolder2<GalleryNavigator>> provider;

  public NavigationProviderFactory(Provider<NavigatorHolder2<GalleryNavigator>> provider) {
    this.provider = provider;
  }

  /**
   * Resolves the NavigatorHolder2 through provider.get() on each call before taking its holder.
   */
  public static NavigatorHolder proxyProvideNavigationProvider(Provider<NavigatorHolder2<GalleryNavigator>> provider) {
    return provideNavigationProvider(provider.get());
  }

  public NavigatorHolder getNavigationProvider() {
    return proxyProvideNavigationProvider(provider);
  }

  /**
   * A null holder from GalleryModule is turned into a NullPointerException with this message.
   */
  public static NavigatorHolder provideNavigationProvider(NavigatorHolder2<GalleryNavigator> cicerone) {
    return Preconditions.checkNotNull(GalleryNavigationModule.provideNavigatorHolder(cicerone), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return getNavigationProvider();
  }
}
