/*
 * Dagger factory that builds a JobStore from providers of the database helper, the request bundler
 * and the bundle serializer; get and provide both delegate to newInstance.
 */
package ru.yandex.blackwolf.service.jobstore;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.service.BundleAdapter;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class JobStoreFactory implements Factory {
  private final Provider<SqlOpenHelper> databaseProvider;

  private final Provider<CommandRequestBundler> bundlerProvider;

  private final Provider<BundleAdapter> serializerProvider;

  public JobStoreFactory(
      Provider<SqlOpenHelper> databaseProvider,
      Provider<CommandRequestBundler> bundlerProvider,
      Provider<BundleAdapter> serializerProvider) {
    this.databaseProvider = databaseProvider;
    this.bundlerProvider = bundlerProvider;
    this.serializerProvider = serializerProvider;
  }

  public JobStore provide() {
    // Nothing is cached here, so each provide call constructs a new JobStore.
    return newInstance(databaseProvider, bundlerProvider, serializerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }

  public static JobStore newInstance(
      Provider<SqlOpenHelper> databaseProvider,
      Provider<CommandRequestBundler> bundlerProvider,
      Provider<BundleAdapter> serializerProvider) {
    // Each provider is read once per new instance, and the order matches the JobStore
    // constructor's parameters.
    return new JobStore(databaseProvider.get(), bundlerProvider.get(), serializerProvider.get());
  }

  public static JobStoreFactory create(
      Provider<SqlOpenHelper> databaseProvider,
      Provider<CommandRequestBundler> bundlerProvider,
      Provider<BundleAdapter> serializerProvider) {
    // Static creation entry point; it only stores the providers and leaves all construction work
    // to provide.
    return new JobStoreFactory(databaseProvider, bundlerProvider, serializerProvider);
  }
}
