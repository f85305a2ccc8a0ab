/*
 * Member-injection helpers that assign a FeedPartition's feature toggles and analytics agent
 * fields directly.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.features.NewFeedToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class FeedPartitionSetters {
  public static void setPartitionSettings(FeedPartition instance, NewFeedToggle p_settings) {
    instance.featureToggles = p_settings;
  }

  public static void setPartitionStats(FeedPartition instance, AnalyticsAgent stats) {
    instance.statsReporter = stats;
  }
}
