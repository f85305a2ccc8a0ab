/*
 * Dagger Factory that exposes an UploadRequest as UploadDao through the static
 * AppModule.asUploadSink. Unlike the other factories, it holds no module instance, only the
 * Provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.UploadDao;
import ru.yandex.blackwolf.upload.UploadRequest;

public final class UploadSinkFactory implements Factory<UploadDao> {
  private final Provider<UploadRequest> provider;

  public UploadSinkFactory(Provider<UploadRequest> provider) {
    this.provider = provider;
  }

  @Override
  public UploadDao get() {
    return provideInstance(provider);
  }

  public static UploadDao provideInstance(Provider<UploadRequest> provider) {
    return proxyAsUploadSink(provider.get());
  }

  public static UploadDao proxyAsUploadSink(UploadRequest type) {
    // asUploadSink returns its argument unchanged, so a null here can come only from the Provider;
    // checkNotNull turns it into a NullPointerException.
    return Preconditions.checkNotNull(AppModule.asUploadSink(type), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploadSinkFactory create(Provider<UploadRequest> provider) {
    return new UploadSinkFactory(provider);
  }
}
