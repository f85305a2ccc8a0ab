package ru.yandex.blackwolf;

import com.yandex.disk.syns.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.strictmode.StrictModeController;

/**
 * Each get() calls the module again, so nothing is cached here.
 */
public final class SyncFactory implements Factory<SyncManager> {
  private SyncModule syncModule;
  private Provider<StrictModeController> accountProvider;

  public static SyncManager provideSync(SyncModule instance, Provider<StrictModeController> account) {
    return provideSync(instance, account.get());
  }

  /**
   * A null result from the module is turned into an exception with this message.
   */
  public static SyncManager provideSync(SyncModule instance, StrictModeController account) {
    return Preconditions.checkNotNull(instance.provideSync(account), "Cannot return null from a non-@Nullable @Provides method");
  }

  public SyncManager createSync() {
    return provideSync(syncModule, accountProvider);
  }

  @Override
  public SyncManager get() {
    return createSync();
  }
}
