/*
 * Supplies a ServiceConfig for ServiceCommand. get() goes through getService and
 * proxyProvideService to provideService, which hands the unresolved provider to
 * ServiceConfigs.serviceConfig and rejects a null result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.ServiceCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() returns Object; getService is the typed path to the same value.
 */
public final class ServiceCommandServiceFactory implements Factory {
  private final Provider<ServiceCommand> provider;

  public ServiceCommandServiceFactory(Provider<ServiceCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<ServiceCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<ServiceCommand> provider) {
    // The Provider is passed rather than an instance, so ServiceCommand is not resolved here. A
    // null config throws NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceConfigs.serviceConfig(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceCommandServiceFactory create(Provider<ServiceCommand> provider) {
    return new ServiceCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
