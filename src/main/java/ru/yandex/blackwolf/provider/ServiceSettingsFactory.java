/*
 * Dagger-style factory that builds an AutoUploadDirsStarter from providers of a RequestListener,
 * UserSettings and IntSettingsStore. The constructor and create only keep the three providers.
 * Each provide or get call resolves every provider and constructs a new AutoUploadDirsStarter, so
 * instance reuse, if any, is decided by whatever wraps this factory.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.IntSettingsStore;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ServiceSettingsFactory implements dagger.internal.Factory {
  private final Provider<RequestListener> serviceProvider;
  private final Provider<UserSettings> settingsProvider;
  private final Provider<IntSettingsStore> settingsStoreProvider;

  public ServiceSettingsFactory(Provider<RequestListener> provider, Provider<UserSettings> provider2, Provider<IntSettingsStore> provider3) {
    serviceProvider = provider;
    settingsProvider = provider2;
    settingsStoreProvider = provider3;
  }

  public static AutoUploadDirsStarter newInstance(Provider<RequestListener> provider, Provider<UserSettings> provider2, Provider<IntSettingsStore> provider3) {
    // Java evaluates the arguments left to right, so the providers are resolved in that order.
    return new AutoUploadDirsStarter(provider.get(), provider2.get(), provider3.get());
  }

  public static ServiceSettingsFactory create(Provider<RequestListener> provider, Provider<UserSettings> provider2, Provider<IntSettingsStore> provider3) {
    return new ServiceSettingsFactory(provider, provider2, provider3);
  }

  public AutoUploadDirsStarter provide() {
    return newInstance(serviceProvider, settingsProvider, settingsStoreProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
