package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MediaReceiverInjector {
  public static void injectStatsEventBuilder(MediaReceiver receiver, AnalyticsAgent analyticsAgent) {
    // Sets the receiver's stats field directly.
    receiver.statsReporter = analyticsAgent;
  }
}
