/*
 * Supplies UploadWorker to Dagger from five providers. get calls createTask, which calls the
 * static newTask. That method reads each provider at call time and builds a new worker, so workers
 * are never cached here.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class UploadWorkerFactory implements dagger.internal.Factory {
  private final Provider<BucketAlbumsProvider> provider;
  private final Provider<RequestListener> service;
  private final Provider<UserSettings> settings;
  /**
   * Named fileIndex, but supplies the EventSink, the fourth constructor argument.
   */
  private final Provider<EventSink> fileIndex;
  private final Provider<NotificationEnabledChecker> notifications;

  public UploadWorkerFactory(
      Provider<BucketAlbumsProvider> provider,
      Provider<RequestListener> service,
      Provider<UserSettings> settings,
      Provider<EventSink> fileIndex,
      Provider<NotificationEnabledChecker> notifications) {
    this.provider = provider;
    this.service = service;
    this.settings = settings;
    this.fileIndex = fileIndex;
    this.notifications = notifications;
  }

  public static UploadWorker newTask(Provider<BucketAlbumsProvider> provider, Provider<RequestListener> service, Provider<UserSettings> settings, Provider<EventSink> fileIndex, Provider<NotificationEnabledChecker> notifications) {
    // Arguments follow UploadWorker's constructor: BucketAlbumsProvider, RequestListener,
    // UserSettings, EventSink, NotificationEnabledChecker.
    return new UploadWorker(provider.get(), service.get(), settings.get(), fileIndex.get(), notifications.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get or createTask runs.
   */
  public static UploadWorkerFactory create(Provider<BucketAlbumsProvider> provider, Provider<RequestListener> service, Provider<UserSettings> settings, Provider<EventSink> fileIndex, Provider<NotificationEnabledChecker> notifications) {
    return new UploadWorkerFactory(provider, service, settings, fileIndex, notifications);
  }

  public UploadWorker createTask() {
    return newTask(provider, service, settings, fileIndex, notifications);
  }

  @Override
  public Object get() {
    // Typed as Object because Factory is used raw; the value is always a new UploadWorker.
    return createTask();
  }
}
