/*
 * Lists the five objects that the component found by ServiceComponentLocator hands out: an
 * AnalyticsAgent, Diagnostics, ViewAnalytics, a StatsRecorder and a StatsTracker.
 */
package ru.yandex.blackwolf.injection;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.util.Diagnostics;

public interface ServiceComponent {

  AnalyticsAgent getStatsReporter();
  Diagnostics getCommonUtils();
  ViewAnalytics getAnalyticsTracker();
  StatsRecorder getStatsRecorder();
  StatsTracker getStatsStorage();

}
