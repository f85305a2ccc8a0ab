/*
 * Assigns a request listener and an analytics agent directly into a ClearTrashAction's service and
 * statsTracker fields. Each setter overwrites any earlier value.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ClearTrashActionInjector {

  public static void injectService(ClearTrashAction target, RequestListener service) {
    target.service = service;
  }

  public static void injectStatistics(ClearTrashAction target, AnalyticsAgent statistics) {
    target.statsTracker = statistics;
  }
}
