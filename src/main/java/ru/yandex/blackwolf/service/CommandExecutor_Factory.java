/*
 * Dagger factory for CommandExecutor that holds providers for the SchedulerSource future, the
 * RequestTracker and the TechEventsAgent. Each get() goes through newInstance, which calls get()
 * on all three providers and passes the results to the constructor in that order.
 */
package ru.yandex.blackwolf.service;

import com.google.common.util.concurrent.ListenableFuture;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class CommandExecutor_Factory implements Factory<CommandExecutor> {
  /**
   * Provides the future itself, not the SchedulerSource; CommandExecutor either attaches a
   * listener to it or reads it once it is done.
   */
  private final Provider<ListenableFuture<SchedulerSource>> registryFutureProvider;

  private final Provider<RequestTracker> requestTrackerProvider;

  private final Provider<TechEventsAgent> statsReporterProvider;

  public CommandExecutor_Factory(
      Provider<ListenableFuture<SchedulerSource>> registryFutureProvider,
      Provider<RequestTracker> requestTrackerProvider,
      Provider<TechEventsAgent> statsReporterProvider) {
    this.registryFutureProvider = registryFutureProvider;
    this.requestTrackerProvider = requestTrackerProvider;
    this.statsReporterProvider = statsReporterProvider;
  }

  @Override
  public CommandExecutor get() {
    return newInstance(registryFutureProvider, requestTrackerProvider, statsReporterProvider);
  }

  /**
   * Returns a new factory per call, wrapping the given providers.
   */
  public static CommandExecutor_Factory create(
      Provider<ListenableFuture<SchedulerSource>> registryFutureProvider,
      Provider<RequestTracker> requestTrackerProvider,
      Provider<TechEventsAgent> statsReporterProvider) {
    return new CommandExecutor_Factory(
        registryFutureProvider, requestTrackerProvider, statsReporterProvider);
  }

  /**
   * Static build path shared with get(); it can build a CommandExecutor without a factory
   * instance.
   */
  public static CommandExecutor newInstance(
      Provider<ListenableFuture<SchedulerSource>> registryFutureProvider,
      Provider<RequestTracker> requestTrackerProvider,
      Provider<TechEventsAgent> statsReporterProvider) {
    return new CommandExecutor(
        registryFutureProvider.get(), requestTrackerProvider.get(), statsReporterProvider.get());
  }
}
