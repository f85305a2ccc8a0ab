/*
 * Dagger factory that supplies an UploadDao by passing the UploadRequest from its provider to the
 * static AppModule.asUploadSink2 on every get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.upload.UploadDao;
import ru.yandex.blackwolf.upload.UploadRequest;

public final class UploadTaskFactory implements Factory<UploadDao> {
  private final javax.inject.Provider<UploadRequest> uploadProvider;

  public UploadTaskFactory(javax.inject.Provider<UploadRequest> uploadProvider) {
    this.uploadProvider = uploadProvider;
  }

  @Override
  public UploadDao get() {
    return provide(uploadProvider);
  }

  public static UploadDao provide(javax.inject.Provider<UploadRequest> uploadProvider) {
    // The request is fetched at call time rather than at construction.
    return provide(uploadProvider.get());
  }

  public static UploadDao provide(UploadRequest uploadProvider) {
    // No AppModule instance is needed because asUploadSink2 is static; a null return raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(AppModule.asUploadSink2(uploadProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploadTaskFactory create(
      javax.inject.Provider<UploadRequest> uploadProvider) {
    return new UploadTaskFactory(uploadProvider);
  }
}
