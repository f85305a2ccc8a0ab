/*
 * Supplies a ServiceConfig for PreviewsCommand. get() runs getService and proxyProvideService to
 * provideService, which passes the unresolved provider to CommandExecutor.fromPreviewsCommand and
 * null-checks the result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.command.PreviewsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Raw Factory, so get() yields Object; getService returns the same value typed as ServiceConfig.
 */
public final class PreviewsCommandServiceFactory implements Factory {
  private final Provider<PreviewsCommand> provider;

  public PreviewsCommandServiceFactory(Provider<PreviewsCommand> provider) {
    this.provider = provider;
  }

  public static ServiceConfig proxyProvideService(Provider<PreviewsCommand> provider) {
    return provideService(provider);
  }

  public ServiceConfig getService() {
    return proxyProvideService(provider);
  }

  public static ServiceConfig provideService(Provider<PreviewsCommand> provider) {
    // The Provider itself is handed on, so no PreviewsCommand is created here. A null result
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(CommandExecutor.fromPreviewsCommand(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreviewsCommandServiceFactory create(Provider<PreviewsCommand> provider) {
    return new PreviewsCommandServiceFactory(provider);
  }

  @Override
  public Object get() {
    return getService();
  }
}
