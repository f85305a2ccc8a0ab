/*
 * Supplies an ActivityFileItemActionFactory produced by the AppModule instance's
 * provideActivityFileItemActionFactory from a DownloadFileAndReturnAsResultActionFactory. A
 * request goes from get through provide to the Provider-based overload, which resolves that
 * dependency each time, and then to the value-based overload, which calls the module and rejects a
 * null result. Nothing besides the module and the provider is stored.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.DownloadFileAndReturnAsResultActionFactory;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;

public final class GalleryOpenActionFactory implements Factory {
  private final AppModule appModule;

  private final Provider<DownloadFileAndReturnAsResultActionFactory> downloadFileAndReturnAsResultActionFactoryProvider;

  public GalleryOpenActionFactory(AppModule appModule,
      Provider<DownloadFileAndReturnAsResultActionFactory> downloadFileAndReturnAsResultActionFactoryProvider) {
    this.appModule = appModule;
    this.downloadFileAndReturnAsResultActionFactoryProvider = downloadFileAndReturnAsResultActionFactoryProvider;
  }

  public ActivityFileItemActionFactory provide() {
    return provideGalleryOpenAction(appModule, downloadFileAndReturnAsResultActionFactoryProvider);
  }

  /**
   * Returns Object because Factory is used as a raw type; callers cast the result.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static ActivityFileItemActionFactory provideGalleryOpenAction(AppModule instance,
      Provider<DownloadFileAndReturnAsResultActionFactory> downloadFileAndReturnAsResultActionFactoryProvider) {
    // The provider is resolved once per request and its value is passed straight on, with nothing
    // cached.
    return provideGalleryOpenAction(instance, downloadFileAndReturnAsResultActionFactoryProvider.get());
  }

  public static ActivityFileItemActionFactory provideGalleryOpenAction(AppModule instance,
      DownloadFileAndReturnAsResultActionFactory downloadFileAndReturnAsResultActionFactory) {
    // If provideActivityFileItemActionFactory returns null, checkNotNull throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideActivityFileItemActionFactory(downloadFileAndReturnAsResultActionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores its two arguments without resolving the provider.
   */
  public static GalleryOpenActionFactory create(AppModule appModule,
      Provider<DownloadFileAndReturnAsResultActionFactory> downloadFileAndReturnAsResultActionFactoryProvider) {
    return new GalleryOpenActionFactory(appModule, downloadFileAndReturnAsResultActionFactoryProvider);
  }
}
