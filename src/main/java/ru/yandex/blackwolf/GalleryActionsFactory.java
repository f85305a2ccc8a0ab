/*
 * Dagger factory that supplies a MediaItemsActionFactory by resolving a
 * ShareFileContentActionFactory from its provider and handing it to
 * AppModule.provideMediaItemsActionFactory. Both are looked up on each get(), with no caching
 * here.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;

public final class GalleryActionsFactory implements Factory<MediaItemsActionFactory> {
  private final AppModule module;

  private final javax.inject.Provider<ShareFileContentActionFactory> actionsProvider;

  public GalleryActionsFactory(AppModule module,
      javax.inject.Provider<ShareFileContentActionFactory> actionsProvider) {
    this.module = module;
    this.actionsProvider = actionsProvider;
  }

  @Override
  public MediaItemsActionFactory get() {
    return provide(module, actionsProvider);
  }

  /**
   * Unwraps the provider at call time, then defers to the overload below.
   */
  public static MediaItemsActionFactory provide(AppModule module,
      javax.inject.Provider<ShareFileContentActionFactory> actionsProvider) {
    return provide(module, actionsProvider.get());
  }

  public static MediaItemsActionFactory provide(AppModule module,
      ShareFileContentActionFactory actionsProvider) {
    // A null result from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(module.provideMediaItemsActionFactory(actionsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static helper equivalent to the constructor.
   */
  public static GalleryActionsFactory create(AppModule module,
      javax.inject.Provider<ShareFileContentActionFactory> actionsProvider) {
    return new GalleryActionsFactory(module, actionsProvider);
  }
}
