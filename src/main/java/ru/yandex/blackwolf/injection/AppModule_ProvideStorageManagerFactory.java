package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.os.storage.StorageManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Calls AppModule#provideStorageManager for the application component, which lives in another package.
 */
public final class AppModule_ProvideStorageManagerFactory implements Factory<StorageManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideStorageManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageManager get() {
    return provideStorageManager(module, contextProvider.get());
  }

  public static AppModule_ProvideStorageManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideStorageManagerFactory(module, contextProvider);
  }

  public static StorageManager provideStorageManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideStorageManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
