/*
 * Static setters that write an ActionFactory and an AnalyticsAgent straight into the fields of an
 * existing BlockActionOption.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BlockActionOptionMembersInjector {

  public static void setAlbumFactory(BlockActionOption instance, ActionFactory albumFactory) {
    instance.actionFactory = albumFactory;
  }

  public static void setStatsReporter(BlockActionOption instance, AnalyticsAgent statsReporter) {
    instance.analyticsAgent = statsReporter;
  }
}
