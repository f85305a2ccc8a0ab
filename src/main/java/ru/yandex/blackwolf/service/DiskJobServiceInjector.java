/*
 * Field injectors for DiskJobService: each static method assigns one dependency into a field of
 * the given service, so those fields must be visible from this package. The handler is stored as a
 * dagger.Lazy, so the JobSchedulerController is obtained only when the service first calls get().
 * The calls need no particular order and none checks for null, so any field that is never injected
 * keeps its default.
 */
package ru.yandex.blackwolf.service;

import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class DiskJobServiceInjector {
  public static void injectHandler(DiskJobService diskJobService, dagger.Lazy<JobSchedulerController> handler) {
    diskJobService.schedulerController = handler;
  }

  public static void injectConstraints(DiskJobService diskJobService, StopTasksSchedulingToggle constraints) {
    diskJobService.throttle = constraints;
  }

  public static void injectCommandRequestBundler(DiskJobService diskJobService, CommandRequestBundler commandRequestBundler) {
    diskJobService.commandClassResolver = commandRequestBundler;
  }

  public static void injectConfigStore(DiskJobService diskJobService, JobCommandScheduler configStore) {
    diskJobService.requestTracker = configStore;
  }

  public static void injectRequestStore(DiskJobService diskJobService, TaskStore requestStore) {
    diskJobService.cancelHandler = requestStore;
  }

  /**
   * This JobStore comes from the jobstore package and is a separate dependency from the TaskStore
   * passed to injectRequestStore.
   */
  public static void injectJobStore(DiskJobService diskJobService, JobStore jobStore) {
    diskJobService.jobStore = jobStore;
  }

  public static void injectDispatcher(DiskJobService diskJobService, BundleAdapter dispatcher) {
    diskJobService.bundleSerializer = dispatcher;
  }

  /**
   * This is the same CommandExecutor type that JobStarter uses to submit instant requests
   * directly.
   */
  public static void injectJobDispatcher(DiskJobService diskJobService, CommandExecutor jobDispatcher) {
    diskJobService.handlerRegistry = jobDispatcher;
  }

  public static void injectListener(DiskJobService diskJobService, RequestListener listener) {
    diskJobService.commandDispatcher = listener;
  }

  public static void injectStats(DiskJobService diskJobService, AnalyticsAgent stats) {
    diskJobService.jobStats = stats;
  }

  public static void injectErrorReporter(DiskJobService diskJobService, Diagnostics errorReporter) {
    diskJobService.errorReporter = errorReporter;
  }
}
