/*
 * Dagger factory for the ServiceConfig built around PreviewsDownloadStarter, delegating to
 * ServiceProviders.provideStartPreviewsDownload through provideSlice and provideNonNullSlice.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.photoslice.PreviewsDownloadStarter;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class PhotoSliceFactory implements Factory<ServiceConfig> {
  /**
   * Handed on as a Provider; this class itself never calls get on it.
   */
  private final Provider<PreviewsDownloadStarter> provider;

  public PhotoSliceFactory(Provider<PreviewsDownloadStarter> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    // Builds a new config on every call, since the factory caches nothing, and a null from
    // ServiceProviders ends in an exception.
    return provideSlice(provider);
  }

  public static ServiceConfig provideSlice(
      Provider<PreviewsDownloadStarter> provider) {
    return provideNonNullSlice(provider);
  }

  public static PhotoSliceFactory create(
      Provider<PreviewsDownloadStarter> provider) {
    return new PhotoSliceFactory(provider);
  }

  public static ServiceConfig provideNonNullSlice(
      Provider<PreviewsDownloadStarter> provider) {
    return Preconditions.checkNotNull(ServiceProviders.provideStartPreviewsDownload(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
