/*
 * Dagger factory for the ServiceConfig around PhotosliceCommandHandler: each get passes the stored
 * Provider through provideSliceHandler and provideNonNullSliceHandler to
 * ServiceProviders.providePhotosliceHandler.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.photoslice.PhotosliceCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class PhotosliceHandlerFactory implements Factory<ServiceConfig> {
  private final Provider<PhotosliceCommandHandler> provider;

  public PhotosliceHandlerFactory(Provider<PhotosliceCommandHandler> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    // No result is cached, so every call asks ServiceProviders for a config again.
    return provideSliceHandler(provider);
  }

  public static ServiceConfig provideSliceHandler(
      Provider<PhotosliceCommandHandler> provider) {
    return provideNonNullSliceHandler(provider);
  }

  public static PhotosliceHandlerFactory create(
      Provider<PhotosliceCommandHandler> provider) {
    return new PhotosliceHandlerFactory(provider);
  }

  public static ServiceConfig provideNonNullSliceHandler(
      Provider<PhotosliceCommandHandler> provider) {
    // Throws a NullPointerException carrying this message when ServiceProviders returns null,
    // instead of returning null.
    return Preconditions.checkNotNull(ServiceProviders.providePhotosliceHandler(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
