/*
 * Supplies a ServiceConfig built from AlbumsCommand. get() passes through getService and
 * proxyProvideService to provideService, which wraps CommandExecutor.fromAlbumsCommand in a null
 * check.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.AlbumsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Implements the raw Factory type, so get() returns Object; callers that need a typed result use
 * getService.
 */
public final class AlbumsCommandServiceFactory implements Factory {
  private final Provider<AlbumsCommand> provider;

  public AlbumsCommandServiceFactory(Provider<AlbumsCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<AlbumsCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<AlbumsCommand> provider) {
    // The Provider itself goes to CommandExecutor, so no AlbumsCommand is resolved here. A null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(CommandExecutor.fromAlbumsCommand(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumsCommandServiceFactory create(Provider<AlbumsCommand> provider) {
    return new AlbumsCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
