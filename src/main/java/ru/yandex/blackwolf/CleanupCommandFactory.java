/*
 * Dagger factory for the ServiceConfig built around CleanupCommand: get delegates through
 * provideCommand to provideNonNullCommand, which asks ServiceProviders.provideCleanup for the
 * config and throws on a null result.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.cleanup.command.CleanupCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CleanupCommandFactory implements Factory<ServiceConfig> {
  /**
   * Never resolved here; the Provider itself goes to ServiceProviders, which decides when, if
   * ever, a CleanupCommand is obtained.
   */
  private final Provider<CleanupCommand> provider;

  public CleanupCommandFactory(Provider<CleanupCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideCommand(provider);
  }

  public static ServiceConfig provideCommand(
      Provider<CleanupCommand> provider) {
    return provideNonNullCommand(provider);
  }

  public static CleanupCommandFactory create(
      Provider<CleanupCommand> provider) {
    return new CleanupCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullCommand(
      Provider<CleanupCommand> provider) {
    return Preconditions.checkNotNull(ServiceProviders.provideCleanup(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
