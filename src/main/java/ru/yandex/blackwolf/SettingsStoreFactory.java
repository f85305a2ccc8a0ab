/*
 * Supplies TypedPreferences by resolving a SettingsManager and passing it to
 * CoreModule.provideTypedPreferences. get runs provideSettingsStore, which resolves the manager,
 * and then proxyProvideSettingsStore, which calls the module. create is the static constructor.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.util.TypedPreferences;

public final class SettingsStoreFactory implements Factory<TypedPreferences> {
  private final CoreModule module;

  /**
   * The manager is held as a provider, so the SettingsManager is requested only when get runs,
   * once per call.
   */
  private final Provider<SettingsManager> settingsProvider;

  public SettingsStoreFactory(CoreModule module, Provider<SettingsManager> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TypedPreferences get() {
    return provideSettingsStore(module, settingsProvider);
  }

  public static TypedPreferences provideSettingsStore(CoreModule instance,
      Provider<SettingsManager> settingsProvider) {
    // A failure inside the provider stops the call here, before the module is called.
    return proxyProvideSettingsStore(instance, settingsProvider.get());
  }

  public static SettingsStoreFactory create(CoreModule module, Provider<SettingsManager> settingsProvider) {
    return new SettingsStoreFactory(module, settingsProvider);
  }

  public static TypedPreferences proxyProvideSettingsStore(CoreModule instance,
      SettingsManager settingsManager) {
    // A null from provideTypedPreferences is rejected here with the given message.
    return Preconditions.checkNotNull(instance.provideTypedPreferences(settingsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
