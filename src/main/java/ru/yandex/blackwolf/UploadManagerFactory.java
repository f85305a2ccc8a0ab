/*
 * Exposes a RemoteFileUploader as a FileUploader through the static AppModule.asUploadQueue2. The
 * RemoteFileUploader provider is resolved on every request. Because the module method is static,
 * no AppModule instance is held.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.FileUploader;
import ru.yandex.blackwolf.upload.RemoteFileUploader;

public final class UploadManagerFactory implements Factory {
  private final Provider<RemoteFileUploader> remoteFileUploaderProvider;

  public UploadManagerFactory(Provider<RemoteFileUploader> remoteFileUploaderProvider) {
    this.remoteFileUploaderProvider = remoteFileUploaderProvider;
  }

  public FileUploader provide() {
    return provideUploadManager(remoteFileUploaderProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static FileUploader provideUploadManager(
      Provider<RemoteFileUploader> remoteFileUploaderProvider) {
    // Resolves the uploader on each call and delegates, so both entry points share one null check.
    return provideUploadManager(remoteFileUploaderProvider.get());
  }

  public static FileUploader provideUploadManager(RemoteFileUploader remoteFileUploader) {
    // If asUploadQueue2 returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(AppModule.asUploadQueue2(remoteFileUploader), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploadManagerFactory create(
      Provider<RemoteFileUploader> remoteFileUploaderProvider) {
    return new UploadManagerFactory(remoteFileUploaderProvider);
  }
}
