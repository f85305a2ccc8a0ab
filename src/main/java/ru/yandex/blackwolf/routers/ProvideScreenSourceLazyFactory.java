/*
 * Dagger factory that resolves a PartitionRouter from its provider on each provide or get call,
 * passes it to RouterUtils.wrapPickerRouter and returns the wrapper.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

/**
 * Wraps a PartitionRouter in ru.zenvinex.Cicerone.
 */
public final class ProvideScreenSourceLazyFactory implements dagger.internal.Factory {
  private final Provider<PartitionRouter> adapterProvider;

  public ProvideScreenSourceLazyFactory(Provider<PartitionRouter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static ru.zenvinex.Cicerone<PartitionRouter> provideInstance(Provider<PartitionRouter> adapterProvider) {
    return proxyProvide(adapterProvider.get());
  }

  /**
   * Works with an already resolved router; a null wrapper becomes a NullPointerException with the
   * given message.
   */
  public static ru.zenvinex.Cicerone<PartitionRouter> proxyProvide(PartitionRouter adapter) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.wrapPickerRouter(adapter),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the provider without calling it.
   */
  public static ProvideScreenSourceLazyFactory create(Provider<PartitionRouter> adapterProvider) {
    return new ProvideScreenSourceLazyFactory(adapterProvider);
  }

  public ru.zenvinex.Cicerone<PartitionRouter> provide() {
    return provideInstance(adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
