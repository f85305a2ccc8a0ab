/*
 * A Dagger factory that builds a StatsCollector from a PackageManager provider and an
 * ExternalViewerReportStore provider. Both get() and getCommand go through the static
 * provideCommand. provideCommand calls each provider's get() and wraps the two results in a new
 * StatsCollector, so every call yields a fresh instance.
 */
package ru.yandex.blackwolf.stats;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalViewerActionCommandFactory implements Factory {
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<ExternalViewerReportStore> storeProvider;

  public ExternalViewerActionCommandFactory(Provider<PackageManager> packageManagerProvider, Provider<ExternalViewerReportStore> storeProvider) {
    this.packageManagerProvider = packageManagerProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    // The raw Factory type makes the result come back as Object.
    return getCommand();
  }

  public StatsCollector getCommand() {
    return provideCommand(packageManagerProvider, storeProvider);
  }

  public static ExternalViewerActionCommandFactory create(Provider<PackageManager> packageManagerProvider,
      Provider<ExternalViewerReportStore> storeProvider) {
    return new ExternalViewerActionCommandFactory(packageManagerProvider, storeProvider);
  }

  public static StatsCollector provideCommand(Provider<PackageManager> packageManagerProvider,
      Provider<ExternalViewerReportStore> storeProvider) {
      return new StatsCollector(packageManagerProvider.get(), storeProvider.get());
  }

}
