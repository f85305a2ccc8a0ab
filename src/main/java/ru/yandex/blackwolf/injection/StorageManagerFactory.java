/*
 * Dagger factory for StorageManager that holds the module and a Context provider. get resolves a
 * Context and reaches AppModule.provideStorageManager through provideStorageManager and the proxy.
 * A null return from the module throws rather than being injected, and no result is kept between
 * calls.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.os.storage.StorageManager;

import javax.inject.Provider;

public final class StorageManagerFactory implements dagger.internal.Factory {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public StorageManagerFactory(
      AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageManager get() {
    return provideStorageManager(component, contextProvider);
  }

  public static StorageManagerFactory create(
      AppModule component, Provider<Context> contextProvider) {
    return new StorageManagerFactory(component, contextProvider);
  }

  public static StorageManager provideStorageManager(
      AppModule instance, Provider<Context> contextProvider) {
    // The provider is read lazily, here, so constructing the factory does not touch the Context.
    return proxyProvideStorageManager(instance, contextProvider.get());
  }

  public static StorageManager proxyProvideStorageManager(
      AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideStorageManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
