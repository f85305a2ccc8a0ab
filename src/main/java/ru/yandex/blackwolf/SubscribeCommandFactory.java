/*
 * Dagger factory that yields the ServiceConfig for SubscribeToRemoteUpdatesCommand; get goes
 * through provideNotifications and provideNonNullNotifications to
 * ServiceProviders.provideSubscribeToRemoteUpdates, which receives the Provider unresolved.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.SubscribeToRemoteUpdatesCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class SubscribeCommandFactory implements Factory<ServiceConfig> {
  /**
   * Only stored and forwarded, so this class never requests a SubscribeToRemoteUpdatesCommand.
   */
  private final Provider<SubscribeToRemoteUpdatesCommand> provider;

  public SubscribeCommandFactory(Provider<SubscribeToRemoteUpdatesCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideNotifications(provider);
  }

  public static ServiceConfig provideNotifications(
      Provider<SubscribeToRemoteUpdatesCommand> provider) {
    return provideNonNullNotifications(provider);
  }

  public static SubscribeCommandFactory create(
      Provider<SubscribeToRemoteUpdatesCommand> provider) {
    return new SubscribeCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullNotifications(
      Provider<SubscribeToRemoteUpdatesCommand> provider) {
    // Dagger's checkNotNull throws a NullPointerException with this message if ServiceProviders
    // returns null; a non-null config is returned unchanged.
    return Preconditions.checkNotNull(ServiceProviders.provideSubscribeToRemoteUpdates(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
