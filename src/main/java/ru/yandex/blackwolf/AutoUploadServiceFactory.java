/*
 * Supplies the ServiceConfig for AutouploadMediaMonitoringCommandHandler. get() calls
 * getServiceConfig, which goes through provideAutoUpload and proxyProvideAutoUpload to
 * ServiceProviders.provideAutouploadMediaMonitoring. Nothing is cached, so every get() reruns that
 * chain, including its version check.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class AutoUploadServiceFactory implements Factory {
  /**
   * Stored and passed on without calling get(), so constructing this factory creates no handler.
   */
  private final Provider<AutouploadMediaMonitoringCommandHandler> autoUploadProvider;

  public AutoUploadServiceFactory(
      Provider<AutouploadMediaMonitoringCommandHandler> autoUploadProvider) {
    this.autoUploadProvider = autoUploadProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideAutoUpload(autoUploadProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideAutoUpload(
      Provider<AutouploadMediaMonitoringCommandHandler> autoUploadProvider) {
    // The result may be the shared ServiceConfig.DEFAULT instead of a new config. checkNotNull
    // throws NullPointerException with this message if the result is null.
    return Preconditions.checkNotNull(ServiceProviders.provideAutouploadMediaMonitoring(autoUploadProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AutoUploadServiceFactory create(
      Provider<AutouploadMediaMonitoringCommandHandler> autoUploadProvider) {
    return new AutoUploadServiceFactory(autoUploadProvider);
  }

  public static ServiceConfig provideAutoUpload(
      Provider<AutouploadMediaMonitoringCommandHandler> autoUploadProvider) {
    return proxyProvideAutoUpload(autoUploadProvider);
  }
}
