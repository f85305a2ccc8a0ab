/*
 * Dagger factory producing the ServiceConfig for UploadCommand through provideUploadCommand and
 * provideNonNullUploadCommand, which call ServiceProviders.provideUpload with the stored Provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.upload.UploadCommand;

public final class UploadCommandFactory implements Factory<ServiceConfig> {
  /**
   * Forwarded unresolved; no UploadCommand is requested by this class.
   */
  private final Provider<UploadCommand> provider;

  public UploadCommandFactory(Provider<UploadCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideUploadCommand(provider);
  }

  public static ServiceConfig provideUploadCommand(
      Provider<UploadCommand> provider) {
    return provideNonNullUploadCommand(provider);
  }

  public static UploadCommandFactory create(
      Provider<UploadCommand> provider) {
    return new UploadCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullUploadCommand(
      Provider<UploadCommand> provider) {
    // A null from ServiceProviders becomes a NullPointerException with this message; otherwise the
    // config is returned unchanged.
    return Preconditions.checkNotNull(ServiceProviders.provideUpload(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
