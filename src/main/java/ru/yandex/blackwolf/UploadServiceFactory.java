/*
 * Supplies the ServiceConfig for ChangeDiskItemQueueStateCommandHandler. get() delegates through
 * getServiceConfig, provideUpload and proxyProvideUpload to
 * ServiceProviders.provideChangeDiskItemQueueState, which pairs the provider with
 * ThreadPools.uiFeedbackExecutor. Each get() builds a new config.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.upload.ChangeDiskItemQueueStateCommandHandler;

public final class UploadServiceFactory implements Factory {
  private final Provider<ChangeDiskItemQueueStateCommandHandler> uploadProvider;

  public UploadServiceFactory(
      Provider<ChangeDiskItemQueueStateCommandHandler> uploadProvider) {
    this.uploadProvider = uploadProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideUpload(uploadProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideUpload(
      Provider<ChangeDiskItemQueueStateCommandHandler> uploadProvider) {
    // A null config makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceProviders.provideChangeDiskItemQueueState(uploadProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploadServiceFactory create(
      Provider<ChangeDiskItemQueueStateCommandHandler> uploadProvider) {
    return new UploadServiceFactory(uploadProvider);
  }

  /**
   * This is not ServiceProviders.provideUpload, which binds UploadCommand to uploadExecutor; this
   * method resolves to the queue-state handler on uiFeedbackExecutor.
   */
  public static ServiceConfig provideUpload(
      Provider<ChangeDiskItemQueueStateCommandHandler> uploadProvider) {
    return proxyProvideUpload(uploadProvider);
  }
}
