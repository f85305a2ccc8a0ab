/*
 * Constructs a new GalleryOptionsRouterAdapter around the MainRouter each time provide or get
 * runs; because it is a direct constructor call, no null check is needed.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

public final class ProvideRouterHelperFactory implements dagger.internal.Factory {
  private final Provider<MainRouter> adapterProvider;

  public ProvideRouterHelperFactory(Provider<MainRouter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static GalleryOptionsRouterAdapter provideInstance(Provider<MainRouter> adapterProvider) {
    // The main router is resolved at this point, not when the factory is created.
    return new GalleryOptionsRouterAdapter(adapterProvider.get());
  }

  public static ProvideRouterHelperFactory create(Provider<MainRouter> adapterProvider) {
    return new ProvideRouterHelperFactory(adapterProvider);
  }

  public GalleryOptionsRouterAdapter provide() {
    return provideInstance(adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
