/*
 * Dagger factory wrapping SyncPendingOperationsCommand into a ServiceConfig: get calls
 * provideOfflineOperation, which calls provideNonNullOfflineOperation, which calls
 * ServiceProviders.provideSyncPendingOperations.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class OfflineOperationFactory implements Factory<ServiceConfig> {
  /**
   * Stored as a Provider and never resolved by this class, so no SyncPendingOperationsCommand is
   * requested here.
   */
  private final Provider<SyncPendingOperationsCommand> provider;

  public OfflineOperationFactory(Provider<SyncPendingOperationsCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideOfflineOperation(provider);
  }

  public static ServiceConfig provideOfflineOperation(
      Provider<SyncPendingOperationsCommand> provider) {
    return provideNonNullOfflineOperation(provider);
  }

  public static OfflineOperationFactory create(
      Provider<SyncPendingOperationsCommand> provider) {
    return new OfflineOperationFactory(provider);
  }

  public static ServiceConfig provideNonNullOfflineOperation(
      Provider<SyncPendingOperationsCommand> provider) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message when
    // ServiceProviders returns null; otherwise the config is returned as is.
    return Preconditions.checkNotNull(ServiceProviders.provideSyncPendingOperations(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
