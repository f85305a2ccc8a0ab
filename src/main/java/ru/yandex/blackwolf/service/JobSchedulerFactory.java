/*
 * Dagger factory that builds a JobSchedulingService from a JobScheduler and a TechEventsAgent.
 * get() and createInstance build a new instance on each call, and create only stores the
 * providers.
 */
package ru.yandex.blackwolf.service;

import android.app.job.JobScheduler;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class JobSchedulerFactory implements dagger.internal.Factory {
  private final Provider<JobScheduler> jobSchedulerProvider;

  private final Provider<TechEventsAgent> statsProvider;

  /**
   * Providers are resolved at each get() call rather than here.
   */
  public JobSchedulerFactory(
      Provider<JobScheduler> jobSchedulerProvider, Provider<TechEventsAgent> statsProvider) {
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.statsProvider = statsProvider;
  }

  @Override
  public JobSchedulingService get() {
    return new JobSchedulingService(jobSchedulerProvider.get(), statsProvider.get());
  }

  public static JobSchedulerFactory create(
      Provider<JobScheduler> jobSchedulerProvider, Provider<TechEventsAgent> statsProvider) {
    return new JobSchedulerFactory(jobSchedulerProvider, statsProvider);
  }

  public static JobSchedulingService createInstance(
      Provider<JobScheduler> jobSchedulerProvider, Provider<TechEventsAgent> statsProvider) {
    return new JobSchedulingService(jobSchedulerProvider.get(), statsProvider.get());
  }
}
