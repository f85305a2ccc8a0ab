/*
 * Field injectors for DiskService: each method assigns one dependency into a package-visible field
 * of the service, in no required order and with no null checks.
 */
package ru.yandex.blackwolf.service;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.ProviderEnabledChecker;

public final class DiskServiceInjector {
  public static void injectBus(DiskService diskService, EventSink bus) {
    diskService.eventBus = bus;
  }

  /**
   * The type set here is the abstract CommandScheduler, so the bound subclass decides how
   * scheduling actually works.
   */
  public static void injectDelegate(DiskService diskService, CommandScheduler delegate) {
    diskService.scheduler = delegate;
  }

  public static void injectCallback(DiskService diskService, RequestListener callback) {
    diskService.executor = callback;
  }

  public static void injectRepo(DiskService diskService, ProviderEnabledChecker repo) {
    diskService.policy = repo;
  }
}
