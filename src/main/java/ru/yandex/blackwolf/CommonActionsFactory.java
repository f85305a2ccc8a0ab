/*
 * Dagger factory supplying the ServiceConfig for StartDownloadFileCommand; every path, whether the
 * instance get or the static provideAction, ends in provideNonNullAction and
 * ServiceProviders.provideStartDownloadFile.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.StartDownloadFileCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CommonActionsFactory implements Factory<ServiceConfig> {
  private final Provider<StartDownloadFileCommand> provider;

  public CommonActionsFactory(Provider<StartDownloadFileCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideAction(provider);
  }

  public static ServiceConfig provideAction(
      Provider<StartDownloadFileCommand> provider) {
    return provideNonNullAction(provider);
  }

  /**
   * Same as the constructor; the instance holds only the Provider, and each get call asks
   * ServiceProviders again rather than caching a config.
   */
  public static CommonActionsFactory create(
      Provider<StartDownloadFileCommand> provider) {
    return new CommonActionsFactory(provider);
  }

  public static ServiceConfig provideNonNullAction(
      Provider<StartDownloadFileCommand> provider) {
    return Preconditions.checkNotNull(ServiceProviders.provideStartDownloadFile(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
