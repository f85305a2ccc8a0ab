/*
 * Static setters that assign a SmartRatePresenter, a ConnectivityManager and an AnalyticsAgent to
 * the matching fields of a ShowSmartRateDialogAction; each call is independent, so skipping one
 * leaves that field as it was.
 */
package ru.yandex.blackwolf.smartrate;

import android.net.ConnectivityManager;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ShowSmartRateDialogActionMembersInjector {
  public static void injectPresenter(ShowSmartRateDialogAction instance,
      SmartRatePresenter presenter) {
    instance.smartRatePresenter = presenter;
  }

  public static void injectConnectivityManager(ShowSmartRateDialogAction instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  public static void injectStatsReporter(ShowSmartRateDialogAction instance,
      AnalyticsAgent statsReporter) {
    instance.analyticsAgent = statsReporter;
  }
}
