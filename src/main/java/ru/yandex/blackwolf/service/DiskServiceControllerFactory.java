/*
 * Dagger factory for DiskServiceController. get() and createInstance both build a new controller
 * from the providers' current values, so each call gives a separate instance unless a scope wraps
 * this factory; create only stores the providers.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Diagnostics;

public final class DiskServiceControllerFactory implements dagger.internal.Factory {
  private final Provider<Context> contextProvider;

  private final Provider<Diagnostics> errorReporterProvider;

  public DiskServiceControllerFactory(
      Provider<Context> contextProvider, Provider<Diagnostics> errorReporterProvider) {
    this.contextProvider = contextProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public DiskServiceController get() {
    return new DiskServiceController(contextProvider.get(), errorReporterProvider.get());
  }

  public static DiskServiceControllerFactory create(
      Provider<Context> contextProvider, Provider<Diagnostics> errorReporterProvider) {
    return new DiskServiceControllerFactory(contextProvider, errorReporterProvider);
  }

  /**
   * Static variant for callers that hold the providers but no factory instance.
   */
  public static DiskServiceController createInstance(
      Provider<Context> contextProvider, Provider<Diagnostics> errorReporterProvider) {
    return new DiskServiceController(contextProvider.get(), errorReporterProvider.get());
  }
}
