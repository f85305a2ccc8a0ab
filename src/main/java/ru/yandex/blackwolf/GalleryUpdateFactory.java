/*
 * Supplies an EntryActionFactory by giving a SetAsFileActionFactory to
 * AppModule.provideEntryActionFactory. get() passes the module and provider to the Provider
 * overload of provideGalleryUpdate, which calls actionProvider.get() and forwards the value. The
 * value overload calls the module and turns a null into NullPointerException. No result is stored,
 * so each get() repeats both steps.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.SetAsFileActionFactory;
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;

public final class GalleryUpdateFactory implements Factory<EntryActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<SetAsFileActionFactory> actionProvider;
  public GalleryUpdateFactory(ru.yandex.blackwolf.AppModule module, Provider<SetAsFileActionFactory> actionProvider) {
    this.module = module;
    this.actionProvider = actionProvider;
  }

  public static EntryActionFactory provideGalleryUpdate(AppModule module, Provider<SetAsFileActionFactory> actionProvider) {
    return provideGalleryUpdate(module, actionProvider.get());
  }

  /**
   * Usable directly when a SetAsFileActionFactory is already in hand, which skips the provider.
   */
  public static EntryActionFactory provideGalleryUpdate(AppModule module, SetAsFileActionFactory actionProvider) {
    return Preconditions.checkNotNull(module.provideEntryActionFactory(actionProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static GalleryUpdateFactory create(AppModule module, Provider<SetAsFileActionFactory> actionProvider) {
    return new GalleryUpdateFactory(module, actionProvider);
  }

  @Override
  public EntryActionFactory get() {
    return provideGalleryUpdate(module, actionProvider);
  }
}
