/*
 * Dependency-injection factory for UploadSession. Ten providers are stored at construction, and
 * each request pulls one object from every provider and hands them to a new UploadSession.
 * Dependencies are resolved on each get or provideUploadSession call, never when the factory is
 * created. The static newInstance does the actual assembly, so the instance methods and any caller
 * holding the providers build sessions the same way.
 */
package ru.yandex.blackwolf.upload;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.AutoUploadScheduler;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class UploadSessionFactory implements Factory {
  /**
   * Field names do not track the provided types; the Provider type argument says what each one
   * supplies, and its position in newInstance decides which UploadSession constructor slot it
   * fills.
   */
  private final Provider<BucketAlbumsProvider> mediaRepositoryProvider;

  private final Provider<UploadTask> taskProvider;

  private final Provider<UserSettings> settingsStoreProvider;

  private final Provider<AutoUploadScheduler> autoUploadProvider;

  private final Provider<DiskUploader> configProvider;

  private final Provider<EventSink> fileIndexProvider;

  private final Provider<AnalyticsAgent> statsTrackerProvider;

  private final Provider<TechEventsAgent> statsReporterProvider;

  private final Provider<RequestListener> uploadQueueProvider;

  private final Provider<SeparatedAutouploadToggle> uploadQuotaProvider;

  /**
   * Stores the ten providers without calling them; no dependency is resolved or checked for null
   * here.
   */
  public UploadSessionFactory(Provider<BucketAlbumsProvider> mediaRepositoryProvider,
      Provider<UploadTask> taskProvider, Provider<UserSettings> settingsStoreProvider,
      Provider<AutoUploadScheduler> autoUploadProvider, Provider<DiskUploader> configProvider,
      Provider<EventSink> fileIndexProvider, Provider<AnalyticsAgent> statsTrackerProvider,
      Provider<TechEventsAgent> statsReporterProvider, Provider<RequestListener> uploadQueueProvider,
      Provider<SeparatedAutouploadToggle> uploadQuotaProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.taskProvider = taskProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.autoUploadProvider = autoUploadProvider;
    this.configProvider = configProvider;
    this.fileIndexProvider = fileIndexProvider;
    this.statsTrackerProvider = statsTrackerProvider;
    this.statsReporterProvider = statsReporterProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.uploadQuotaProvider = uploadQuotaProvider;
  }

  /**
   * Static so that code already holding the providers can build a session without creating a
   * factory.
   */
  public static UploadSession newInstance(
      Provider<BucketAlbumsProvider> mediaRepositoryProvider, Provider<UploadTask> taskProvider,
      Provider<UserSettings> settingsStoreProvider, Provider<AutoUploadScheduler> autoUploadProvider,
      Provider<DiskUploader> configProvider, Provider<EventSink> fileIndexProvider,
      Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider,
      Provider<RequestListener> uploadQueueProvider,
      Provider<SeparatedAutouploadToggle> uploadQuotaProvider) {
    // Each provider is asked once per session, left to right, so any side effects of those get()
    // calls happen in this order; the ten arguments must stay aligned with the UploadSession
    // constructor parameters.
    return new UploadSession(mediaRepositoryProvider.get(), taskProvider.get(), settingsStoreProvider.get(),
        autoUploadProvider.get(), configProvider.get(), fileIndexProvider.get(), statsTrackerProvider.get(),
        statsReporterProvider.get(), uploadQueueProvider.get(), uploadQuotaProvider.get());
  }

  /**
   * Static creation entry equivalent to the public constructor.
   */
  public static UploadSessionFactory create(Provider<BucketAlbumsProvider> mediaRepositoryProvider,
      Provider<UploadTask> taskProvider, Provider<UserSettings> settingsStoreProvider,
      Provider<AutoUploadScheduler> autoUploadProvider, Provider<DiskUploader> configProvider,
      Provider<EventSink> fileIndexProvider, Provider<AnalyticsAgent> statsTrackerProvider,
      Provider<TechEventsAgent> statsReporterProvider, Provider<RequestListener> uploadQueueProvider,
      Provider<SeparatedAutouploadToggle> uploadQuotaProvider) {
    return new UploadSessionFactory(mediaRepositoryProvider, taskProvider, settingsStoreProvider, autoUploadProvider, configProvider, fileIndexProvider, statsTrackerProvider, statsReporterProvider, uploadQueueProvider, uploadQuotaProvider);
  }

  /**
   * Builds a new UploadSession from the current output of all ten providers; repeated calls return
   * distinct session objects.
   */
  public UploadSession provideUploadSession() {
    return newInstance(mediaRepositoryProvider,
                                 taskProvider,
                                 settingsStoreProvider,
                                 autoUploadProvider,
                                 configProvider,
                                 fileIndexProvider,
                                 statsTrackerProvider,
                                 statsReporterProvider,
                                 uploadQueueProvider,
                                 uploadQuotaProvider);
  }

  /**
   * Raw-typed Factory contract; returns the same result as provideUploadSession, typed as Object.
   */
  @Override
  public Object get() {
    return provideUploadSession();
  }
}
