/*
 * Writes the given AnalyticsAgent straight into an AlbumCoverFragment's analytics field, with no
 * checks on either argument.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AlbumCoverInjector {
  public static void injectAnalytics(AlbumCoverFragment instance, AnalyticsAgent analytics) {
    instance.analytics = analytics;
  }
}
