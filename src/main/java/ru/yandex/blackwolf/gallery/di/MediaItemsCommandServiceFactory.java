/*
 * Supplies a ServiceConfig for MediaItemsCommand. get() goes through getService and
 * proxyProvideService to provideService, which gives the unresolved provider to
 * CommandExecutor.fromMediaItemsCommand and rejects a null result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.MediaItemsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() returns Object; getService is the typed route to the same ServiceConfig.
 */
public final class MediaItemsCommandServiceFactory implements Factory {
  private final Provider<MediaItemsCommand> provider;

  public MediaItemsCommandServiceFactory(Provider<MediaItemsCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<MediaItemsCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<MediaItemsCommand> provider) {
    // The Provider is forwarded as is, so MediaItemsCommand is not requested here. A null config
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(CommandExecutor.fromMediaItemsCommand(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaItemsCommandServiceFactory create(Provider<MediaItemsCommand> provider) {
    return new MediaItemsCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
