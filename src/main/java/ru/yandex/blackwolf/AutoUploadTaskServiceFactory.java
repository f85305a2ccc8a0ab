/*
 * Supplies the ServiceConfig for CheckAndStartAutouploadCommandHandler. get() runs
 * getServiceConfig, then provideAutoUploadTask and proxyProvideAutoUploadTask, and ends in
 * ServiceProviders.provideCheckAndStartAutoupload, which pairs the provider with
 * ThreadPools.syncExecutor. The factory keeps only the provider, so each get() yields a new
 * config.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class AutoUploadTaskServiceFactory implements Factory {
  private final Provider<CheckAndStartAutouploadCommandHandler> taskProvider;

  public AutoUploadTaskServiceFactory(
      Provider<CheckAndStartAutouploadCommandHandler> taskProvider) {
    this.taskProvider = taskProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideAutoUploadTask(taskProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideAutoUploadTask(
      Provider<CheckAndStartAutouploadCommandHandler> taskProvider) {
    // checkNotNull returns a non-null config unchanged and throws NullPointerException with this
    // message otherwise, so get() never hands out null.
    return Preconditions.checkNotNull(ServiceProviders.provideCheckAndStartAutoupload(taskProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AutoUploadTaskServiceFactory create(
      Provider<CheckAndStartAutouploadCommandHandler> taskProvider) {
    return new AutoUploadTaskServiceFactory(taskProvider);
  }

  public static ServiceConfig provideAutoUploadTask(
      Provider<CheckAndStartAutouploadCommandHandler> taskProvider) {
    return proxyProvideAutoUploadTask(taskProvider);
  }
}
