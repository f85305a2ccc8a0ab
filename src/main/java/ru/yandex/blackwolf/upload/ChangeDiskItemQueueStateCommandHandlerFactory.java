/*
 * Builds ChangeDiskItemQueueStateCommandHandler instances for Dagger from two providers. get calls
 * createQueue, which calls the static newHandler, which takes an UploadQueue and a DiskUploader
 * from the providers and passes them to the handler's constructor. Each get asks the providers
 * again and builds a new handler, so no handler is kept here.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

public final class ChangeDiskItemQueueStateCommandHandlerFactory implements dagger.internal.Factory {
  private final Provider<UploadQueue> uploadDatabase;
  /**
   * Despite its name, this field supplies the DiskUploader, the handler's second constructor
   * argument.
   */
  private final Provider<DiskUploader> settings;

  public ChangeDiskItemQueueStateCommandHandlerFactory(
      Provider<UploadQueue> uploadDatabase,
      Provider<DiskUploader> settings) {
    this.uploadDatabase = uploadDatabase;
    this.settings = settings;
  }

  public static ChangeDiskItemQueueStateCommandHandler newHandler(Provider<UploadQueue> uploadDatabase, Provider<DiskUploader> settings) {
    return new ChangeDiskItemQueueStateCommandHandler(uploadDatabase.get(), settings.get());
  }

  public static ChangeDiskItemQueueStateCommandHandlerFactory create(Provider<UploadQueue> uploadDatabase, Provider<DiskUploader> settings) {
    return new ChangeDiskItemQueueStateCommandHandlerFactory(uploadDatabase, settings);
  }

  public ChangeDiskItemQueueStateCommandHandler createQueue() {
    return newHandler(uploadDatabase, settings);
  }

  @Override
  public Object get() {
    return createQueue();
  }
}
