package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Sets the package-private injected fields of MediaReceiver for the application component.
 */
public final class MediaReceiver_MembersInjector {
  private MediaReceiver_MembersInjector() {
  }

  public static void injectStatsTracker(MediaReceiver instance, AnalyticsAgent statsTracker) {
    instance.statsTracker = statsTracker;
  }
}
