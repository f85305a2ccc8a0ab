/*
 * Builds AutoMonitor from two providers for dependency injection. create only wraps the providers.
 * get delegates to newInstance, which resolves both providers and calls the constructor. Nothing
 * is cached here, so each get builds a fresh AutoMonitor even though that class is marked
 * @Singleton. The raw Factory interface is implemented with a covariant get that returns
 * AutoMonitor.
 */
package ru.yandex.blackwolf.monitoring;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.RequestListener;

public final class AutoMonitorFactory implements dagger.internal.Factory {
  private final Provider<RequestListener> commandDispatcherProvider;

  private final Provider<JobSchedulingService> jobSchedulerProvider;

  public AutoMonitorFactory(Provider<RequestListener> commandDispatcherProvider,
      Provider<JobSchedulingService> jobSchedulerProvider) {
    this.commandDispatcherProvider = commandDispatcherProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public AutoMonitor get() {
    return newInstance(commandDispatcherProvider, jobSchedulerProvider);
  }

  public static AutoMonitor newInstance(Provider<RequestListener> commandDispatcherProvider,
      Provider<JobSchedulingService> jobSchedulerProvider) {
    // Providers are resolved on every call, dispatcher first and then scheduler. A provider that
    // throws stops construction.
    return new AutoMonitor(commandDispatcherProvider.get(), jobSchedulerProvider.get());
  }

  public static AutoMonitorFactory create(Provider<RequestListener> commandDispatcherProvider,
      Provider<JobSchedulingService> jobSchedulerProvider) {
    return new AutoMonitorFactory(commandDispatcherProvider, jobSchedulerProvider);
  }
}
