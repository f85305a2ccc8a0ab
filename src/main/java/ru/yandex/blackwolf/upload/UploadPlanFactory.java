/*
 * Dependency-injection factory for UploadPlan that holds six providers. Each get or
 * provideUploadPlan call pulls one object from each provider and passes them, in a fixed order, to
 * a new UploadPlan. create and the public constructor only store the providers, so nothing is
 * resolved until an instance is requested. Whether the supplied dependencies are shared or new
 * each time depends on the providers passed in, not on this class.
 */
package ru.yandex.blackwolf.upload;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class UploadPlanFactory implements Factory {
  private final Provider<DiskUploader> configProvider;

  private final Provider<RequestListener> uploadQueueProvider;

  private final Provider<BucketAlbumsProvider> mediaRepositoryProvider;

  private final Provider<UploadTask> taskProvider;

  private final Provider<UploadQueue> settingsProvider;

  private final Provider<TechEventsAgent> statsProvider;

  public UploadPlanFactory(Provider<DiskUploader> configProvider,
      Provider<RequestListener> uploadQueueProvider,
      Provider<BucketAlbumsProvider> mediaRepositoryProvider, Provider<UploadTask> taskProvider,
      Provider<UploadQueue> settingsProvider, Provider<TechEventsAgent> statsProvider) {
    this.configProvider = configProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.taskProvider = taskProvider;
    this.settingsProvider = settingsProvider;
    this.statsProvider = statsProvider;
  }

  /**
   * Calls get() on each provider once, in parameter order, and returns a new UploadPlan; the
   * argument order must stay aligned with the UploadPlan constructor.
   */
  public static UploadPlan newInstance(Provider<DiskUploader> configProvider,
      Provider<RequestListener> uploadQueueProvider,
      Provider<BucketAlbumsProvider> mediaRepositoryProvider, Provider<UploadTask> taskProvider,
      Provider<UploadQueue> settingsProvider, Provider<TechEventsAgent> statsProvider) {
    return new UploadPlan(configProvider.get(), uploadQueueProvider.get(), mediaRepositoryProvider.get(),
        taskProvider.get(), settingsProvider.get(), statsProvider.get());
  }

  public static UploadPlanFactory create(Provider<DiskUploader> configProvider,
      Provider<RequestListener> uploadQueueProvider,
      Provider<BucketAlbumsProvider> mediaRepositoryProvider, Provider<UploadTask> taskProvider,
      Provider<UploadQueue> settingsProvider, Provider<TechEventsAgent> statsProvider) {
    return new UploadPlanFactory(configProvider, uploadQueueProvider, mediaRepositoryProvider, taskProvider, settingsProvider, statsProvider);
  }

  public UploadPlan provideUploadPlan() {
    return newInstance(configProvider,
         uploadQueueProvider,
         mediaRepositoryProvider,
         taskProvider,
         settingsProvider,
         statsProvider);
  }

  /**
   * Untyped Factory entry point; it delegates to provideUploadPlan, so every call yields a new
   * UploadPlan.
   */
  @Override
  public Object get() {
    return provideUploadPlan();
  }
}
