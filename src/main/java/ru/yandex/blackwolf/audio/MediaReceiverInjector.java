package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.app.StatsInjector;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MediaReceiverInjector {
  public static void injectStatsEventBuilder(MediaReceiver receiver, AnalyticsAgent analyticsAgent) {
    // Sets the receiver's stats field through the injector in the field's own package.
    StatsInjector.injectStats(receiver, analyticsAgent);
  }
}
