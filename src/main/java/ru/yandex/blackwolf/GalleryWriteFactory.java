/*
 * Supplies a FileItemListActionFactory by passing a SharePublicLinkActionFactory to
 * AppModule.provideFileItemListActionFactory. get() uses the Provider overload of
 * provideGalleryWrite, which resolves the provider once and delegates to the value overload. There
 * the module builds the result and a null is rejected with NullPointerException. Nothing is
 * cached, so repeated get() calls repeat the lookup and the module call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemListActionFactory;

public final class GalleryWriteFactory implements Factory<FileItemListActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<SharePublicLinkActionFactory> actionProvider;
  public GalleryWriteFactory(ru.yandex.blackwolf.AppModule module, Provider<SharePublicLinkActionFactory> actionProvider) {
    this.module = module;
    this.actionProvider = actionProvider;
  }

  public static FileItemListActionFactory provideGalleryWrite(AppModule module, Provider<SharePublicLinkActionFactory> actionProvider) {
    return provideGalleryWrite(module, actionProvider.get());
  }

  public static FileItemListActionFactory provideGalleryWrite(AppModule module, SharePublicLinkActionFactory actionProvider) {
    return Preconditions.checkNotNull(module.provideFileItemListActionFactory(actionProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  /**
   * Builds the factory only; neither the provider nor the module is touched until get().
   */
  public static GalleryWriteFactory create(AppModule module, Provider<SharePublicLinkActionFactory> actionProvider) {
    return new GalleryWriteFactory(module, actionProvider);
  }

  @Override
  public FileItemListActionFactory get() {
    return provideGalleryWrite(module, actionProvider);
  }
}
