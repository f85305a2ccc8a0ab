/*
 * Builds its result with AppModule.provideCommandQueueProvider. Unlike most factories here, it
 * hands the SchedulerSource provider to the module unresolved, so the module decides when, or
 * whether, a SchedulerSource is fetched.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.SchedulerSource;

/**
 * Supplies CommandQueueProvider, which the module creates over the account's command registry.
 */
public final class HolderFactory implements Factory<CommandQueueProvider> {
  private final ru.yandex.blackwolf.AppModule module;
  /**
   * Passed through as is on every get(); this class never calls its get().
   */
  private final Provider<SchedulerSource> holderProvider;
  public HolderFactory(ru.yandex.blackwolf.AppModule module, Provider<SchedulerSource> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  /**
   * There is only a Provider overload, since the dependency is never resolved in this class.
   */
  public static CommandQueueProvider provideHolder(AppModule module, Provider<SchedulerSource> holderProvider) {
    // A null from the module throws instead of being injected.
    return Preconditions.checkNotNull(module.provideCommandQueueProvider(holderProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HolderFactory create(AppModule module, Provider<SchedulerSource> holderProvider) {
    return new HolderFactory(module, holderProvider);
  }

  @Override
  public CommandQueueProvider get() {
    return provideHolder(module, holderProvider);
  }
}
