package ru.yandex.blackwolf.upload.hash;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Builds LoggingFileHasher through its package-private constructor for the application component.
 */
public final class LoggingFileHasher_Factory implements Factory<LoggingFileHasher> {
  private final Provider<AnalyticsAgent> statsTrackerProvider;

  public LoggingFileHasher_Factory(Provider<AnalyticsAgent> statsTrackerProvider) {
    this.statsTrackerProvider = statsTrackerProvider;
  }

  @Override
  public LoggingFileHasher get() {
    return newInstance(statsTrackerProvider.get());
  }

  public static LoggingFileHasher_Factory create(Provider<AnalyticsAgent> statsTrackerProvider) {
    return new LoggingFileHasher_Factory(statsTrackerProvider);
  }

  public static LoggingFileHasher newInstance(AnalyticsAgent statsTracker) {
    return new LoggingFileHasher(statsTracker);
  }
}
