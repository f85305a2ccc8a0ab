package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CommandQueueProvider, which the module creates from the DelegatingAppComponent.
 */
public final class HolderFactory implements Factory<CommandQueueProvider> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<DelegatingAppComponent> holderProvider;
  public HolderFactory(ru.yandex.blackwolf.AppModule module, Provider<DelegatingAppComponent> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  public static CommandQueueProvider provideHolder(AppModule module, Provider<DelegatingAppComponent> holderProvider) {
    // Resolves the component eagerly on every call before the module runs.
    return provideHolder(module, holderProvider.get());
  }

  public static CommandQueueProvider provideHolder(AppModule module, DelegatingAppComponent holderProvider) {
    // Null from createHolder throws instead of being injected.
    return Preconditions.checkNotNull(module.provideCommandQueueProvider(holderProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static HolderFactory create(AppModule module, Provider<DelegatingAppComponent> holderProvider) {
    return new HolderFactory(module, holderProvider);
  }

  @Override
  public CommandQueueProvider get() {
    return provideHolder(module, holderProvider);
  }
}
