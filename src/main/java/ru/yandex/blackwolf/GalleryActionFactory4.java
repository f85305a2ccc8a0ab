/*
 * Supplies a DirActionFactory made by the AppModule instance's provideDirActionFactory from a
 * CopyFilesActionFactory. get forwards to provide, which resolves the CopyFilesActionFactory
 * provider on every call and passes the value to the value-based overload, where a null result
 * from the module is rejected.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirActionFactory;

public final class GalleryActionFactory4 implements Factory {
  private final AppModule appModule;

  private final Provider<CopyFilesActionFactory> copyFilesActionFactoryProvider;

  public GalleryActionFactory4(AppModule appModule,
      Provider<CopyFilesActionFactory> copyFilesActionFactoryProvider) {
    this.appModule = appModule;
    this.copyFilesActionFactoryProvider = copyFilesActionFactoryProvider;
  }

  public DirActionFactory provide() {
    return provideGalleryAction(appModule, copyFilesActionFactoryProvider);
  }

  /**
   * The Object return type comes from implementing the raw Factory interface.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static DirActionFactory provideGalleryAction(AppModule instance,
      Provider<CopyFilesActionFactory> copyFilesActionFactoryProvider) {
    // The provider is called once per request, so whether a shared CopyFilesActionFactory is
    // reused depends on how that provider is bound.
    return provideGalleryAction(instance, copyFilesActionFactoryProvider.get());
  }

  public static DirActionFactory provideGalleryAction(AppModule instance,
      CopyFilesActionFactory copyFilesActionFactory) {
    // If provideDirActionFactory returns null, checkNotNull throws a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideDirActionFactory(copyFilesActionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores the module and the provider without resolving the provider.
   */
  public static GalleryActionFactory4 create(AppModule appModule,
      Provider<CopyFilesActionFactory> copyFilesActionFactoryProvider) {
    return new GalleryActionFactory4(appModule, copyFilesActionFactoryProvider);
  }
}
