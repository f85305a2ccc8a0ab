/*
 * Supplies a FileItemFlagActionFactory from the AppModule instance's
 * provideFileItemFlagActionFactory, given an EditInAviaryActionInternalFactory. The chain runs
 * from get to provide, then to the Provider-based overload, which resolves the dependency on each
 * call, then to the value-based overload, which calls the module and rejects a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.EditInAviaryActionInternalFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;

public final class GalleryEditActionFactory implements Factory {
  private final AppModule appModule;

  private final Provider<EditInAviaryActionInternalFactory> editInAviaryActionInternalFactoryProvider;

  public GalleryEditActionFactory(AppModule appModule,
      Provider<EditInAviaryActionInternalFactory> editInAviaryActionInternalFactoryProvider) {
    this.appModule = appModule;
    this.editInAviaryActionInternalFactoryProvider = editInAviaryActionInternalFactoryProvider;
  }

  public FileItemFlagActionFactory provide() {
    return provideGalleryEditAction(appModule, editInAviaryActionInternalFactoryProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static FileItemFlagActionFactory provideGalleryEditAction(AppModule instance,
      Provider<EditInAviaryActionInternalFactory> editInAviaryActionInternalFactoryProvider) {
    // get is called on every request, so the provider's binding, not this class, decides whether
    // one EditInAviaryActionInternalFactory is shared across requests.
    return provideGalleryEditAction(instance, editInAviaryActionInternalFactoryProvider.get());
  }

  public static FileItemFlagActionFactory provideGalleryEditAction(AppModule instance,
      EditInAviaryActionInternalFactory editInAviaryActionInternalFactory) {
    // A null result from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideFileItemFlagActionFactory(editInAviaryActionInternalFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores the module and the provider; nothing is resolved until provide runs.
   */
  public static GalleryEditActionFactory create(AppModule appModule,
      Provider<EditInAviaryActionInternalFactory> editInAviaryActionInternalFactoryProvider) {
    return new GalleryEditActionFactory(appModule, editInAviaryActionInternalFactoryProvider);
  }
}
