/*
 * Supplies a ServiceConfig for DiskItemsCommand. get() runs getService and proxyProvideService
 * down to provideService, which passes the unresolved provider to
 * CommandExecutor.fromDiskItemsCommand and null-checks the result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.DiskItemsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() returns Object; getService gives the same value typed as ServiceConfig.
 */
public final class DiskItemsCommandServiceFactory implements Factory {
  private final Provider<DiskItemsCommand> provider;

  public DiskItemsCommandServiceFactory(Provider<DiskItemsCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<DiskItemsCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<DiskItemsCommand> provider) {
    // No DiskItemsCommand is resolved here because the Provider itself is passed on. A null return
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(CommandExecutor.fromDiskItemsCommand(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DiskItemsCommandServiceFactory create(Provider<DiskItemsCommand> provider) {
    return new DiskItemsCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
