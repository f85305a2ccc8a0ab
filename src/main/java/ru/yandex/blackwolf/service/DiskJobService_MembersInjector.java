package ru.yandex.blackwolf.service;

import dagger.Lazy;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

/**
 * Sets the package-private injected fields of DiskJobService for the application component.
 */
public final class DiskJobService_MembersInjector {
  private DiskJobService_MembersInjector() {
  }

  public static void injectSchedulerController(DiskJobService instance, Lazy<JobSchedulerController> schedulerController) {
    instance.schedulerController = schedulerController;
  }

  public static void injectHandlerRegistry(DiskJobService instance, CommandExecutor handlerRegistry) {
    instance.handlerRegistry = handlerRegistry;
  }

  public static void injectCommandClassResolver(DiskJobService instance, CommandRequestBundler commandClassResolver) {
    instance.commandClassResolver = commandClassResolver;
  }

  public static void injectBundleSerializer(DiskJobService instance, BundleAdapter bundleSerializer) {
    instance.bundleSerializer = bundleSerializer;
  }

  public static void injectCommandDispatcher(DiskJobService instance, RequestListener commandDispatcher) {
    instance.commandDispatcher = commandDispatcher;
  }

  public static void injectJobStore(DiskJobService instance, JobStore jobStore) {
    instance.jobStore = jobStore;
  }

  public static void injectRequestTracker(DiskJobService instance, JobCommandScheduler requestTracker) {
    instance.requestTracker = requestTracker;
  }

  public static void injectCancelHandler(DiskJobService instance, TaskStore cancelHandler) {
    instance.cancelHandler = cancelHandler;
  }

  public static void injectErrorReporter(DiskJobService instance, Diagnostics errorReporter) {
    instance.errorReporter = errorReporter;
  }

  public static void injectJobStats(DiskJobService instance, AnalyticsAgent jobStats) {
    instance.jobStats = jobStats;
  }

  public static void injectThrottle(DiskJobService instance, StopTasksSchedulingToggle throttle) {
    instance.throttle = throttle;
  }
}
