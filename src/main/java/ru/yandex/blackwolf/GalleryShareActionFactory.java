/*
 * Supplies a FileItemActionFactory from the AppModule instance's provideFileItemActionFactory,
 * given a DownloadAndOpenFileActionFactory. Each request goes from get to provide, resolves the
 * provider in the Provider-based overload and reaches the value-based overload, which calls the
 * module and rejects a null result. The class holds only the module and the provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.DownloadAndOpenFileActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;

public final class GalleryShareActionFactory implements Factory {
  private final AppModule appModule;

  private final Provider<DownloadAndOpenFileActionFactory> downloadAndOpenFileActionFactoryProvider;

  public GalleryShareActionFactory(AppModule appModule,
      Provider<DownloadAndOpenFileActionFactory> downloadAndOpenFileActionFactoryProvider) {
    this.appModule = appModule;
    this.downloadAndOpenFileActionFactoryProvider = downloadAndOpenFileActionFactoryProvider;
  }

  public FileItemActionFactory provide() {
    return provideGalleryShareAction(appModule, downloadAndOpenFileActionFactoryProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static FileItemActionFactory provideGalleryShareAction(AppModule instance,
      Provider<DownloadAndOpenFileActionFactory> downloadAndOpenFileActionFactoryProvider) {
    // The DownloadAndOpenFileActionFactory is resolved again on each request; whether it is shared
    // depends on the provider's binding.
    return provideGalleryShareAction(instance, downloadAndOpenFileActionFactoryProvider.get());
  }

  public static FileItemActionFactory provideGalleryShareAction(AppModule instance,
      DownloadAndOpenFileActionFactory downloadAndOpenFileActionFactory) {
    // A null from provideFileItemActionFactory becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFileItemActionFactory(downloadAndOpenFileActionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only stores the module and the provider.
   */
  public static GalleryShareActionFactory create(AppModule appModule,
      Provider<DownloadAndOpenFileActionFactory> downloadAndOpenFileActionFactoryProvider) {
    return new GalleryShareActionFactory(appModule, downloadAndOpenFileActionFactoryProvider);
  }
}
