/*
 * Dagger factory for a SchedulerSource rather than a ServiceConfig: it resolves a CommandRegistry
 * and a Credentials2 from its two Providers and passes both to
 * ServiceProviders.provideSchedulerSource, throwing if that returns null. get, provideSyncService
 * and provideSyncServiceInstance form the call chain.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.CommandRegistry;
import ru.yandex.blackwolf.service.SchedulerSource;

public final class SyncServiceFactory implements Factory<SchedulerSource> {
  private final Provider<CommandRegistry> serviceProvider;

  private final Provider<Credentials2> dependencyProvider;

  public SyncServiceFactory(Provider<CommandRegistry> serviceProvider,
      Provider<Credentials2> dependencyProvider) {
    this.serviceProvider = serviceProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SchedulerSource get() {
    return provideSyncService(serviceProvider, dependencyProvider);
  }

  public static SchedulerSource provideSyncService(
      Provider<CommandRegistry> serviceProvider,
      Provider<Credentials2> dependencyProvider) {
    // Both Providers are resolved here on every call, registry first, unlike the ServiceConfig
    // factories that forward their Provider untouched.
    return provideSyncServiceInstance(serviceProvider.get(), dependencyProvider.get());
  }

  /**
   * Takes already resolved objects, so callers holding them can bypass the Providers.
   */
  public static SchedulerSource provideSyncServiceInstance(CommandRegistry service,
      Credentials2 dependency) {
    return Preconditions.checkNotNull(ServiceProviders.provideSchedulerSource(service, dependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncServiceFactory create(
      Provider<CommandRegistry> serviceProvider,
      Provider<Credentials2> dependencyProvider) {
    return new SyncServiceFactory(serviceProvider, dependencyProvider);
  }
}
