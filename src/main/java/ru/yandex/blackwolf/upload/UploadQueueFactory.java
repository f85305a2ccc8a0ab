package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

/**
 * Builds a ChangeDiskItemQueueStateCommandHandler, not a queue, from the two upload queue
 * providers.
 */
public final class UploadQueueFactory implements dagger.internal.Factory {
  private final Provider<UploadQueue> uploadDatabase;
  private final Provider<DiskUploader> settings;

  public UploadQueueFactory(
      Provider<UploadQueue> uploadDatabase,
      Provider<DiskUploader> settings) {
    this.uploadDatabase = uploadDatabase;
    this.settings = settings;
  }

  /**
   * The argument order must match the handler constructor, UploadQueue first.
   */
  public static ChangeDiskItemQueueStateCommandHandler newQueue(Provider<UploadQueue> uploadDatabase, Provider<DiskUploader> settings) {
    return new ChangeDiskItemQueueStateCommandHandler(uploadDatabase.get(), settings.get());
  }

  public static UploadQueueFactory create(Provider<UploadQueue> uploadDatabase, Provider<DiskUploader> settings) {
    return new UploadQueueFactory(uploadDatabase, settings);
  }

  public ChangeDiskItemQueueStateCommandHandler createQueue() {
    return newQueue(uploadDatabase, settings);
  }

  @Override
  public Object get() {
    return createQueue();
  }
}
