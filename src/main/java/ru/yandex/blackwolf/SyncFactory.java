/*
 * Dagger factory for SyncSettings: each get() takes an OfflineSyncStateManager from its provider
 * and hands it to SyncModule.provideSync, which returns that same manager.
 */
package ru.yandex.blackwolf;

import com.yandex.disk.syns.OfflineSyncStateManager;
import com.yandex.disk.syns.SyncSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;


public final class SyncFactory implements Factory<SyncSettings> {
  private SyncModule syncModule;
  private Provider<OfflineSyncStateManager> accountProvider;

  public SyncFactory(SyncModule syncModule, Provider<OfflineSyncStateManager> accountProvider) {
    this.syncModule = syncModule;
    this.accountProvider = accountProvider;
  }

  /**
   * Overload that resolves the provider first, then delegates.
   */
  public static SyncSettings provideSync(SyncModule instance, Provider<OfflineSyncStateManager> account) {
    return provideSync(instance, account.get());
  }

  public static SyncSettings provideSync(SyncModule instance, OfflineSyncStateManager account) {
    // Because SyncModule returns its argument unchanged, a null manager from the provider ends in
    // a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideSync(account), "Cannot return null from a non-@Nullable @Provides method");
  }

  public SyncSettings createSync() {
    return provideSync(syncModule, accountProvider);
  }

  @Override
  public SyncSettings get() {
    return createSync();
  }
}
