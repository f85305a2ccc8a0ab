/*
 * Supplies an OperationStore by resolving a ProviderSource and passing it to
 * CoreModule.bindOperationStore, then checking the result for null. get goes through
 * provideOfflineOperations and proxyProvideOfflineOperations, and create builds the factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;

public final class OfflineOperationsFactory implements Factory<OperationStore> {
  private final CoreModule module;

  private final Provider<ProviderSource> sourceProvider;

  public OfflineOperationsFactory(CoreModule module, Provider<ProviderSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public OperationStore get() {
    return provideOfflineOperations(module, sourceProvider);
  }

  public static OperationStore provideOfflineOperations(CoreModule instance,
      Provider<ProviderSource> sourceProvider) {
    // The source is fetched on each call, so this factory keeps no OperationStore between calls.
    return proxyProvideOfflineOperations(instance, sourceProvider.get());
  }

  public static OfflineOperationsFactory create(CoreModule module,
      Provider<ProviderSource> sourceProvider) {
    return new OfflineOperationsFactory(module, sourceProvider);
  }

  public static OperationStore proxyProvideOfflineOperations(CoreModule instance,
      ProviderSource source) {
    // Throws a NullPointerException with this message if bindOperationStore returns null.
    return Preconditions.checkNotNull(instance.bindOperationStore(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
