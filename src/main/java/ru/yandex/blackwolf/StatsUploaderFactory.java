/*
 * Dagger factory that constructs a new UploadQueueReporter on each get(). The reporter takes its
 * AnalyticsAgent, UploadQueue and Postponer from the three providers at that moment. create wires
 * the providers once, and newInstance resolves them and calls the constructor in that fixed order.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class StatsUploaderFactory implements Factory<UploadQueueReporter> {
  private final Provider<AnalyticsAgent> statsProvider;
  private final Provider<UploadQueue> uploadQueueProvider;
  private final Provider<Postponer> settingsProvider;

  public StatsUploaderFactory(Provider<AnalyticsAgent> statsProvider, Provider<UploadQueue> uploadQueueProvider, Provider<Postponer> settingsProvider) {
    this.statsProvider = statsProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.settingsProvider = settingsProvider;
  }

  public static UploadQueueReporter newInstance(Provider<AnalyticsAgent> statsProvider, Provider<UploadQueue> uploadQueueProvider, Provider<Postponer> settingsProvider) {
    // Providers are resolved only here, at build time, so every reporter gets whatever each
    // provider returns at that call.
    return new UploadQueueReporter(statsProvider.get(), uploadQueueProvider.get(), settingsProvider.get());
  }

  public static StatsUploaderFactory create(Provider<AnalyticsAgent> statsProvider, Provider<UploadQueue> uploadQueueProvider, Provider<Postponer> settingsProvider) {
    return new StatsUploaderFactory(statsProvider, uploadQueueProvider, settingsProvider);
  }

  /**
   * Each call yields a separate UploadQueueReporter object.
   */
  public UploadQueueReporter createStatsUploader() {
    return newInstance(statsProvider, uploadQueueProvider, settingsProvider);
  }

  @Override
  public UploadQueueReporter get() {
    return createStatsUploader();
  }
}
