/*
 * Supplies a PendingOperationsCache by resolving an OperationStore and passing it to
 * CoreModule.providePendingOperations. Its input is an OperationStore, the same type that
 * OfflineOperationsFactory produces. get runs provideOperationCodec and then
 * proxyProvideOperationCodec, and create is the static constructor.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;

public final class OperationCodecFactory implements Factory<PendingOperationsCache> {
  private final CoreModule module;

  private final Provider<OperationStore> operationSourceProvider;

  public OperationCodecFactory(CoreModule module, Provider<OperationStore> operationSourceProvider) {
    this.module = module;
    this.operationSourceProvider = operationSourceProvider;
  }

  @Override
  public PendingOperationsCache get() {
    return provideOperationCodec(module, operationSourceProvider);
  }

  public static PendingOperationsCache provideOperationCodec(CoreModule instance,
      Provider<OperationStore> operationSourceProvider) {
    // The store is resolved first, so whatever building it costs is paid on every get call before
    // the module runs.
    return proxyProvideOperationCodec(instance, operationSourceProvider.get());
  }

  public static OperationCodecFactory create(CoreModule module,
      Provider<OperationStore> operationSourceProvider) {
    return new OperationCodecFactory(module, operationSourceProvider);
  }

  public static PendingOperationsCache proxyProvideOperationCodec(CoreModule instance,
      OperationStore operationStore) {
    // A null cache from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePendingOperations(operationStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
