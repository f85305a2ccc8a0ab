/*
 * Supplies a Marker from the AppModule instance's createStartActivityAction, given a
 * NavigationIntents that its provider resolves on each request. A request runs from get to
 * provide, then to the Provider-based overload, then to the value-based overload, which calls the
 * module and rejects a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageCacheFactory implements Factory {
  private final AppModule appModule;

  private final Provider<NavigationIntents> navigationIntentsProvider;

  public ImageCacheFactory(AppModule appModule,
      Provider<NavigationIntents> navigationIntentsProvider) {
    this.appModule = appModule;
    this.navigationIntentsProvider = navigationIntentsProvider;
  }

  public Marker provide() {
    return provideImageCache(appModule, navigationIntentsProvider);
  }

  /**
   * Returns Object because Factory is implemented raw; callers cast to Marker.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static Marker provideImageCache(AppModule instance,
      Provider<NavigationIntents> navigationIntentsProvider) {
    // The NavigationIntents is resolved on every request and is not cached here.
    return provideImageCache(instance, navigationIntentsProvider.get());
  }

  public static Marker provideImageCache(AppModule instance,
      NavigationIntents navigationIntents) {
    // The Marker returned is exactly what createStartActivityAction builds; a null raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createStartActivityAction(navigationIntents), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImageCacheFactory create(AppModule appModule,
      Provider<NavigationIntents> navigationIntentsProvider) {
    return new ImageCacheFactory(appModule, navigationIntentsProvider);
  }
}
