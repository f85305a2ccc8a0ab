/*
 * Dagger factory producing a TrashListProvider from the trash database, the trash repository and
 * the operations database. get forwards to newInstance, which resolves each provider once and
 * passes the three instances in that order to the constructor. create just stores the providers.
 * Each get builds a new TrashListProvider; whether its dependencies are shared depends on what the
 * providers return.
 */
package ru.yandex.blackwolf.trash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.operation.OperationsDatabase;

public final class TrashFactory implements Factory<TrashListProvider> {
  private final Provider<TrashDatabase> databaseProvider;

  private final Provider<TrashRepository> repositoryProvider;

  private final Provider<OperationsDatabase> operationsDatabaseProvider;

  public TrashFactory(
      Provider<TrashDatabase> databaseProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.operationsDatabaseProvider = operationsDatabaseProvider;
  }

  @Override
  public TrashListProvider get() {
    return newInstance(databaseProvider, repositoryProvider, operationsDatabaseProvider);
  }

  public static TrashListProvider newInstance(
      Provider<TrashDatabase> databaseProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    return new TrashListProvider(
        databaseProvider.get(),
        repositoryProvider.get(),
        operationsDatabaseProvider.get());
  }

  public static TrashFactory create(
      Provider<TrashDatabase> databaseProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<OperationsDatabase> operationsDatabaseProvider) {
    return new TrashFactory(databaseProvider, repositoryProvider, operationsDatabaseProvider);
  }
}
