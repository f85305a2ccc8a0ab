/*
 * Dagger factory that turns a Provider of CleanupKeyCommand into a ServiceConfig by calling
 * ServiceProviders.provideCleanupKey, reached from get through provideCleanup and
 * provideNonNullCleanup.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.cleanup.command.CleanupKeyCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CleanupKeyFactory implements Factory<ServiceConfig> {
  /**
   * Stored and forwarded without being resolved, so this class itself never requests a
   * CleanupKeyCommand.
   */
  private final Provider<CleanupKeyCommand> provider;

  public CleanupKeyFactory(Provider<CleanupKeyCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideCleanup(provider);
  }

  public static ServiceConfig provideCleanup(
      Provider<CleanupKeyCommand> provider) {
    return provideNonNullCleanup(provider);
  }

  public static CleanupKeyFactory create(
      Provider<CleanupKeyCommand> provider) {
    return new CleanupKeyFactory(provider);
  }

  /**
   * Dagger's checkNotNull throws a NullPointerException with this message if ServiceProviders
   * returns null.
   */
  public static ServiceConfig provideNonNullCleanup(
      Provider<CleanupKeyCommand> provider) {
    return Preconditions.checkNotNull(ServiceProviders.provideCleanupKey(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
