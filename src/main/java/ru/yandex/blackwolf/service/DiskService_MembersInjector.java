package ru.yandex.blackwolf.service;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.ProviderEnabledChecker;

/**
 * Sets the package-private injected fields of DiskService for the application component.
 */
public final class DiskService_MembersInjector {
  private DiskService_MembersInjector() {
  }

  public static void injectExecutor(DiskService instance, RequestListener executor) {
    instance.executor = executor;
  }

  public static void injectEventBus(DiskService instance, EventSink eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectPolicy(DiskService instance, ProviderEnabledChecker policy) {
    instance.policy = policy;
  }

  public static void injectScheduler(DiskService instance, CommandScheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
