/*
 * Supplies a FileUploader by passing a RemoteFileUploader to the static AppModule.asUploadQueue.
 * get() resolves the provider through the Provider overload of provideUploadBinding. The value
 * overload throws NullPointerException if asUploadQueue returns null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.FileUploader;
import ru.yandex.blackwolf.upload.RemoteFileUploader;

public final class UploadBindingFactory implements Factory<FileUploader> {
  private final Provider<RemoteFileUploader> uploadProvider;
  public UploadBindingFactory(Provider<RemoteFileUploader> uploadProvider) {
    this.uploadProvider = uploadProvider;
  }

  public static FileUploader provideUploadBinding(Provider<RemoteFileUploader> uploadProvider) {
    return provideUploadBinding(uploadProvider.get());
  }

  public static FileUploader provideUploadBinding(RemoteFileUploader uploadProvider) {
    // UploadFactory offers the same FileUploader type from the same input through asUploadQueue3,
    // so the two are interchangeable only if those two methods behave alike.
    return Preconditions.checkNotNull(AppModule.asUploadQueue(uploadProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static UploadBindingFactory create(Provider<RemoteFileUploader> uploadProvider) {
    return new UploadBindingFactory(uploadProvider);
  }

  @Override
  public FileUploader get() {
    return provideUploadBinding(uploadProvider);
  }
}
