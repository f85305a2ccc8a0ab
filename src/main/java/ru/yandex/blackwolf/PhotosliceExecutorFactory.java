/*
 * Dagger factory supplying the ServiceConfig for PhotosliceCommandExecutor; get,
 * provideSliceExecutor and provideNonNullSliceExecutor all lead to
 * ServiceProviders.providePhotosliceExecutor with the Provider unchanged.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.photoslice.PhotosliceCommandExecutor;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class PhotosliceExecutorFactory implements Factory<ServiceConfig> {
  /**
   * Only stored and forwarded; no PhotosliceCommandExecutor is requested by this class.
   */
  private final Provider<PhotosliceCommandExecutor> provider;

  public PhotosliceExecutorFactory(Provider<PhotosliceCommandExecutor> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideSliceExecutor(provider);
  }

  public static ServiceConfig provideSliceExecutor(
      Provider<PhotosliceCommandExecutor> provider) {
    return provideNonNullSliceExecutor(provider);
  }

  public static PhotosliceExecutorFactory create(
      Provider<PhotosliceCommandExecutor> provider) {
    return new PhotosliceExecutorFactory(provider);
  }

  public static ServiceConfig provideNonNullSliceExecutor(
      Provider<PhotosliceCommandExecutor> provider) {
    // Dagger's checkNotNull throws a NullPointerException with this message if ServiceProviders
    // returns null, so callers of get never receive null.
    return Preconditions.checkNotNull(ServiceProviders.providePhotosliceExecutor(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
