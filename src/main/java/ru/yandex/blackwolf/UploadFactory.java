/*
 * Supplies a FileUploader by passing a RemoteFileUploader to the static AppModule.asUploadQueue3.
 * get() resolves the provider through the Provider overload of provideUpload, and the value
 * overload rejects a null result with NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.FileUploader;
import ru.yandex.blackwolf.upload.RemoteFileUploader;

public final class UploadFactory implements Factory<FileUploader> {
  private final Provider<RemoteFileUploader> uploadProvider;
  public UploadFactory(Provider<RemoteFileUploader> uploadProvider) {
    this.uploadProvider = uploadProvider;
  }

  public static FileUploader provideUpload(Provider<RemoteFileUploader> uploadProvider) {
    return provideUpload(uploadProvider.get());
  }

  public static FileUploader provideUpload(RemoteFileUploader uploadProvider) {
    // Calling asUploadQueue3 here, against asUploadQueue in UploadBindingFactory, is the only
    // difference in behaviour between the two classes.
    return Preconditions.checkNotNull(AppModule.asUploadQueue3(uploadProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static UploadFactory create(Provider<RemoteFileUploader> uploadProvider) {
    return new UploadFactory(uploadProvider);
  }

  @Override
  public FileUploader get() {
    return provideUpload(uploadProvider);
  }
}
