/*
 * Dagger factory that builds FeedParams. It keeps three providers and passes the providers
 * themselves, not instances, to every FeedParams it builds, so nothing is resolved here. create
 * wraps the providers in a factory, and newInstance builds a FeedParams directly.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.util.Diagnostics;

public final class DiskDataSyncManagerFactory_Factory implements dagger.internal.Factory<FeedParams> {
  private final Provider<com.yandex.datasync.DataSync> dataSyncClientProvider;

  private final Provider<Diagnostics> errorReporterProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  public DiskDataSyncManagerFactory_Factory(
      Provider<com.yandex.datasync.DataSync> dataSyncClientProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<CredentialsManager> credentialsProvider) {
    this.dataSyncClientProvider = dataSyncClientProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public FeedParams get() {
    // Builds a new FeedParams on every call; no instance is cached here.
    return newInstance(dataSyncClientProvider, errorReporterProvider, credentialsProvider);
  }

  public static DiskDataSyncManagerFactory_Factory create(
      Provider<com.yandex.datasync.DataSync> dataSyncClientProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<CredentialsManager> credentialsProvider) {
    return new DiskDataSyncManagerFactory_Factory(
        dataSyncClientProvider, errorReporterProvider, credentialsProvider);
  }

  public static FeedParams newInstance(
      Provider<com.yandex.datasync.DataSync> dataSyncClientProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<CredentialsManager> credentialsProvider) {
    // Resolution is left to FeedParams.create, which calls each provider once per loader.
    return new FeedParams(dataSyncClientProvider, errorReporterProvider, credentialsProvider);
  }
}
