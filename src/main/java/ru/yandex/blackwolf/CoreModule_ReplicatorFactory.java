/*
 * Supplies ContentOperations backed by AllAuthoritiesContentProvider: get() asks the provider for
 * an instance and routes it through CoreModule.bindDefaultReplicator, which returns it unchanged.
 * Only the default binding is covered; bindFallbackReplicator and its ProviderDelegatingAccessor
 * are not reached from this factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.replication.AllAuthoritiesContentProvider;
import ru.yandex.blackwolf.replication.ContentOperations;

public final class CoreModule_ReplicatorFactory implements Factory<ContentOperations> {
  private final CoreModule module;

  private final Provider<AllAuthoritiesContentProvider> replicatorProvider;

  public CoreModule_ReplicatorFactory(
      CoreModule module, Provider<AllAuthoritiesContentProvider> replicatorProvider) {
    this.module = module;
    this.replicatorProvider = replicatorProvider;
  }

  @Override
  public ContentOperations get() {
    return provideInstance(module, replicatorProvider);
  }

  public static ContentOperations provideInstance(
      CoreModule module, Provider<AllAuthoritiesContentProvider> replicatorProvider) {
    // Each call takes an instance from the provider afresh; the factory caches nothing.
    return provideReplicator(module, replicatorProvider.get());
  }

  public static CoreModule_ReplicatorFactory create(
      CoreModule module, Provider<AllAuthoritiesContentProvider> replicatorProvider) {
    return new CoreModule_ReplicatorFactory(module, replicatorProvider);
  }

  /**
   * Proxies {@link CoreModule#bindDefaultReplicator(AllAuthoritiesContentProvider)}.
   */
  public static ContentOperations provideReplicator(
      CoreModule instance, AllAuthoritiesContentProvider replicator) {
    // A null binding result becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.bindDefaultReplicator(replicator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
