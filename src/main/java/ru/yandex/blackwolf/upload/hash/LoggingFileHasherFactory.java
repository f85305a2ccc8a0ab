/*
 * Dependency-injection factory for LoggingFileHasher. It keeps an AnalyticsAgent provider, and on
 * each get or provideLoggingHasher call it fetches an agent and constructs a new
 * LoggingFileHasher.
 */
package ru.yandex.blackwolf.upload.hash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class LoggingFileHasherFactory implements Factory {
  private final Provider<AnalyticsAgent> statsTrackerProvider;

  public LoggingFileHasherFactory(Provider<AnalyticsAgent> statsTrackerProvider) {
    this.statsTrackerProvider = statsTrackerProvider;
  }

  /**
   * Reads the provider once per call and returns a new hasher each time.
   */
  public static LoggingFileHasher newInstance(Provider<AnalyticsAgent> statsTrackerProvider) {
    return new LoggingFileHasher(statsTrackerProvider.get());
  }

  public static LoggingFileHasherFactory create(
      Provider<AnalyticsAgent> statsTrackerProvider) {
    return new LoggingFileHasherFactory(statsTrackerProvider);
  }

  public LoggingFileHasher provideLoggingHasher() {
    return newInstance(statsTrackerProvider);
  }

  @Override
  public Object get() {
    return provideLoggingHasher();
  }
}
