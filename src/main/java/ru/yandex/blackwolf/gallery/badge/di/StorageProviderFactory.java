/*
 * Obtains a PlainSettingsProvider by passing a Context from an injected Provider to
 * BadgeModule.provideSettingsDataHolder, and refuses a null result. get() resolves the context
 * provider each time, so caching is left to the caller.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;

public final class StorageProviderFactory implements Factory<PlainSettingsProvider> {
  private final Provider<Context> contextProvider;

  public StorageProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PlainSettingsProvider provideStorageProvider(Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(BadgeModule.provideSettingsDataHolder(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlainSettingsProvider provideInstance(Provider<Context> provider) {
    return provideStorageProvider(provider.get());
  }

  public static StorageProviderFactory create(Provider<Context> provider) {
    return new StorageProviderFactory(provider);
  }

  @Override
  public PlainSettingsProvider get() {
    return provideInstance(contextProvider);
  }
}
