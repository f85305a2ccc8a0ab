/*
 * Supplies UploadTask to Dagger. get calls provideUploadTask, which calls the static newInstance.
 * That method takes a MediaStoreReader and a CommandScheduler from the providers at that moment
 * and builds a new task every time.
 */
package ru.yandex.blackwolf.upload;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.service.CommandScheduler;

public final class UploadTaskFactory implements Factory {
  private final Provider<MediaStoreReader> galleryProvider;

  private final Provider<CommandScheduler> transferServiceProvider;

  public UploadTaskFactory(
      Provider<MediaStoreReader> galleryProvider,
      Provider<CommandScheduler> transferServiceProvider) {
    this.galleryProvider = galleryProvider;
    this.transferServiceProvider = transferServiceProvider;
  }

  public static UploadTask newInstance(Provider<MediaStoreReader> galleryProvider,
      Provider<CommandScheduler> transferServiceProvider) {
    // Order follows UploadTask's constructor: reader first, scheduler second.
    return new UploadTask(galleryProvider.get(), transferServiceProvider.get());
  }

  public static UploadTaskFactory create(
      Provider<MediaStoreReader> galleryProvider,
      Provider<CommandScheduler> transferServiceProvider) {
    // Only wraps the providers; nothing is resolved until get or provideUploadTask runs.
    return new UploadTaskFactory(galleryProvider, transferServiceProvider);
  }

  public UploadTask provideUploadTask() {
    return newInstance(galleryProvider, transferServiceProvider);
  }

  @Override
  public Object get() {
    return provideUploadTask();
  }
}
