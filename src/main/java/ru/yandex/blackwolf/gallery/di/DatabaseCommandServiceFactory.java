/*
 * Supplies a ServiceConfig for DatabaseCommand. get() goes through getService and
 * proxyProvideService to provideService, which hands the unresolved provider to
 * ServiceConfigs.databaseConfig and rejects a null result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.DatabaseCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() yields Object; getService is the typed path to the same value.
 */
public final class DatabaseCommandServiceFactory implements Factory {
  private final Provider<DatabaseCommand> provider;

  public DatabaseCommandServiceFactory(Provider<DatabaseCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<DatabaseCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<DatabaseCommand> provider) {
    // Passes the Provider rather than an instance, so DatabaseCommand is not created here. A null
    // config throws NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceConfigs.databaseConfig(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseCommandServiceFactory create(Provider<DatabaseCommand> provider) {
    return new DatabaseCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
