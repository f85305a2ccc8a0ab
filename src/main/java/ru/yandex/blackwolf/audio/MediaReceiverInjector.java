package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.app.StatsInjector;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MediaReceiverInjector {
  public static void injectStatsEventBuilder(MediaReceiver receiver, AnalyticsAgent analyticsAgent) {
    // Sets the base receiver's stats field through the injector in its own package, and the receiver's own.
    StatsInjector.injectStats(receiver, analyticsAgent);
    receiver.statsTracker = analyticsAgent;
  }
}
