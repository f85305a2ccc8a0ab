/*
 * Supplies a ServiceConfig for SettingsCommand. get() runs getService and proxyProvideService to
 * provideService, which passes the unresolved provider to ServiceConfigs.settingsConfig and
 * null-checks the result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.SettingsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() yields Object; getService gives the same ServiceConfig typed.
 */
public final class SettingsCommandServiceFactory implements Factory {
  private final Provider<SettingsCommand> provider;

  public SettingsCommandServiceFactory(Provider<SettingsCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<SettingsCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<SettingsCommand> provider) {
    // No SettingsCommand is requested here because the Provider is forwarded as is. A null return
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceConfigs.settingsConfig(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsCommandServiceFactory create(Provider<SettingsCommand> provider) {
    return new SettingsCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
