/*
 * Builds a CredentialProvider by passing a Context and a PlainSettingsProvider to
 * BadgeModule.provideSettingsProvider, and turns a null result into a NullPointerException. An
 * instance keeps the two providers and resolves both of them on each get(). The static methods
 * allow the same construction from providers or from plain values. In this graph the factory is
 * wrapped in DoubleCheck, so the module method runs once per component.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.provider.CredentialProvider;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;

public final class StorageAccessFactory implements Factory<CredentialProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<PlainSettingsProvider> settingsProvider;

  public StorageAccessFactory(Provider<Context> contextProvider,
                              Provider<PlainSettingsProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static CredentialProvider provideStorageAccess(Context context,
                                                        PlainSettingsProvider provider) {
    return Preconditions.checkNotNull(BadgeModule.provideSettingsProvider(context, provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CredentialProvider provideInstance(Provider<Context> contextProvider,
                                                   Provider<PlainSettingsProvider> settingsProvider) {
    // Each call resolves both providers and so builds a new CredentialProvider unless the caller
    // caches the result.
    return provideStorageAccess(contextProvider.get(), settingsProvider.get());
  }

  public static StorageAccessFactory create(Provider<Context> contextProvider,
                                            Provider<PlainSettingsProvider> settingsProvider) {
    return new StorageAccessFactory(contextProvider, settingsProvider);
  }

  @Override
  public CredentialProvider get() {
    return provideInstance(contextProvider, settingsProvider);
  }
}
