/*
 * Dagger factory that turns the current UploadRequest into an UploadDao through the static
 * AppModule.asUploadSink3, resolving the request provider on each get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.upload.UploadDao;
import ru.yandex.blackwolf.upload.UploadRequest;

public final class UploadFactory2 implements Factory<UploadDao> {
  private final javax.inject.Provider<UploadRequest> uploadProvider;

  public UploadFactory2(javax.inject.Provider<UploadRequest> uploadProvider) {
    this.uploadProvider = uploadProvider;
  }

  @Override
  public UploadDao get() {
    return provide(uploadProvider);
  }

  public static UploadDao provide(javax.inject.Provider<UploadRequest> uploadProvider) {
    // Resolves the UploadRequest now, then defers to the overload below.
    return provide(uploadProvider.get());
  }

  public static UploadDao provide(UploadRequest uploadProvider) {
    // Static module method, so no AppModule instance is held; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(AppModule.asUploadSink3(uploadProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploadFactory2 create(
      javax.inject.Provider<UploadRequest> uploadProvider) {
    return new UploadFactory2(uploadProvider);
  }
}
