/*
 * Supplies a DirInfoActionFactory to Dagger by handing a MoveFilesActionCreator to
 * AppModule.provideDirInfoActionFactory. get() passes the stored module and provider to the
 * Provider overload of provideCommonAction. That overload resolves the provider once and forwards
 * the value to the other overload, where the module builds the result and a null becomes a
 * NullPointerException. Nothing is kept between calls, so each get() repeats the provider lookup
 * and the module call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.MoveFilesActionCreator;
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;

public final class CommonActionFactory implements Factory<DirInfoActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  /**
   * Resolved on every get(); this class never holds the resolved value.
   */
  private final Provider<MoveFilesActionCreator> actionProvider;
  public CommonActionFactory(ru.yandex.blackwolf.AppModule module, Provider<MoveFilesActionCreator> actionProvider) {
    this.module = module;
    this.actionProvider = actionProvider;
  }

  public static DirInfoActionFactory provideCommonAction(AppModule module, Provider<MoveFilesActionCreator> actionProvider) {
    return provideCommonAction(module, actionProvider.get());
  }

  public static DirInfoActionFactory provideCommonAction(AppModule module, MoveFilesActionCreator actionProvider) {
    return Preconditions.checkNotNull(module.provideDirInfoActionFactory(actionProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static CommonActionFactory create(AppModule module, Provider<MoveFilesActionCreator> actionProvider) {
    return new CommonActionFactory(module, actionProvider);
  }

  @Override
  public DirInfoActionFactory get() {
    return provideCommonAction(module, actionProvider);
  }
}
