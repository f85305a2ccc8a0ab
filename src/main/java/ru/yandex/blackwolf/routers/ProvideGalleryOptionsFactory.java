/*
 * Exposes a GalleryOptionsRouterAdapter as an OptionsListener through RouterUtils.asOptionsRouter;
 * the adapter comes from its provider on each provide or get call.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.options.OptionsListener;

public final class ProvideGalleryOptionsFactory implements dagger.internal.Factory {
  private final Provider<GalleryOptionsRouterAdapter> adapterProvider;

  public ProvideGalleryOptionsFactory(Provider<GalleryOptionsRouterAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static OptionsListener provideInstance(Provider<GalleryOptionsRouterAdapter> adapterProvider) {
    return proxyProvide(adapterProvider.get());
  }

  /**
   * A null result from RouterUtils is converted to a NullPointerException carrying the given
   * message rather than passed on.
   */
  public static OptionsListener proxyProvide(GalleryOptionsRouterAdapter adapter) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asOptionsRouter(adapter),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the provider only; nothing is resolved here.
   */
  public static ProvideGalleryOptionsFactory create(Provider<GalleryOptionsRouterAdapter> adapterProvider) {
    return new ProvideGalleryOptionsFactory(adapterProvider);
  }

  public OptionsListener provide() {
    return provideInstance(adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
