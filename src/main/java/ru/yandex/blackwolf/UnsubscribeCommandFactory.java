/*
 * Dagger factory yielding the ServiceConfig for UnsubscribeFromRemoteUpdatesCommand; get runs
 * through provideUnsubscribeCommand and provideNonNullUnsubscribeCommand to
 * ServiceProviders.provideUnsubscribeFromRemoteUpdates, which receives the Provider unresolved.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.UnsubscribeFromRemoteUpdatesCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class UnsubscribeCommandFactory implements Factory<ServiceConfig> {
  /**
   * Only kept and forwarded, so this class never asks it for an
   * UnsubscribeFromRemoteUpdatesCommand.
   */
  private final Provider<UnsubscribeFromRemoteUpdatesCommand> provider;

  public UnsubscribeCommandFactory(Provider<UnsubscribeFromRemoteUpdatesCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    // Nothing is cached between calls; each get asks ServiceProviders for a config again.
    return provideUnsubscribeCommand(provider);
  }

  public static ServiceConfig provideUnsubscribeCommand(
      Provider<UnsubscribeFromRemoteUpdatesCommand> provider) {
    return provideNonNullUnsubscribeCommand(provider);
  }

  public static UnsubscribeCommandFactory create(
      Provider<UnsubscribeFromRemoteUpdatesCommand> provider) {
    return new UnsubscribeCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullUnsubscribeCommand(
      Provider<UnsubscribeFromRemoteUpdatesCommand> provider) {
    // Dagger's checkNotNull turns a null result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(ServiceProviders.provideUnsubscribeFromRemoteUpdates(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
