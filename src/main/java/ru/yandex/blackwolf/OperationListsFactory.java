/*
 * Supplies OperationLists by resolving an OperationsDatabase, passing it to
 * CoreModule.provideOperationLists and rejecting a null result. get, provideOperationLists and
 * proxyProvideOperationLists run in that order, and create is the static way to construct the
 * factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.operation.OperationsDatabase;

public final class OperationListsFactory implements Factory<OperationLists> {
  private final CoreModule module;

  /**
   * The database is held unresolved until get runs, so creating the factory does not request the
   * database object.
   */
  private final Provider<OperationsDatabase> operationsDatabaseProvider;

  public OperationListsFactory(CoreModule module,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    this.module = module;
    this.operationsDatabaseProvider = operationsDatabaseProvider;
  }

  @Override
  public OperationLists get() {
    return provideOperationLists(module, operationsDatabaseProvider);
  }

  public static OperationLists provideOperationLists(CoreModule instance,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    return proxyProvideOperationLists(instance, operationsDatabaseProvider.get());
  }

  public static OperationListsFactory create(CoreModule module,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    return new OperationListsFactory(module, operationsDatabaseProvider);
  }

  public static OperationLists proxyProvideOperationLists(CoreModule instance,
      OperationsDatabase database) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideOperationLists(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
