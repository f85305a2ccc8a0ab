/*
 * Supplies the ServiceConfig for CaptureSystemNotificationSettingsCommand. get() delegates through
 * getServiceConfig, provideOreo and proxyProvideOreo to
 * ServiceProviders.provideCaptureSystemNotificationSettings, which pairs the provider with
 * AppExecutors.directExecutor rather than a ThreadPools pool. Each get() builds a new config.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class OreoServiceFactory implements Factory {
  private final Provider<CaptureSystemNotificationSettingsCommand> oreoProvider;

  public OreoServiceFactory(Provider<CaptureSystemNotificationSettingsCommand> oreoProvider) {
    this.oreoProvider = oreoProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideOreo(oreoProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideOreo(
      Provider<CaptureSystemNotificationSettingsCommand> oreoProvider) {
    // checkNotNull returns the config unchanged, or throws NullPointerException with this message
    // if it is null.
    return Preconditions.checkNotNull(ServiceProviders.provideCaptureSystemNotificationSettings(oreoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OreoServiceFactory create(
      Provider<CaptureSystemNotificationSettingsCommand> oreoProvider) {
    return new OreoServiceFactory(oreoProvider);
  }

  public static ServiceConfig provideOreo(
      Provider<CaptureSystemNotificationSettingsCommand> oreoProvider) {
    return proxyProvideOreo(oreoProvider);
  }
}
