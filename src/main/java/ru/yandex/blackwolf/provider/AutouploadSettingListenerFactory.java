/*
 * Dagger-style factory that builds an AutouploadSettingListener from providers of its two
 * dependencies. The constructor and create only keep the providers. Each provide or get call
 * resolves both providers and constructs a new listener, so any instance reuse is decided by
 * whatever wraps this factory.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;

public final class AutouploadSettingListenerFactory implements dagger.internal.Factory {
  private final Provider<AutouploadCheckDebouncer> autoUploaderProvider;
  private final Provider<CredentialsManager> credentialsProvider;

  public AutouploadSettingListenerFactory(Provider<AutouploadCheckDebouncer> provider, Provider<CredentialsManager> provider2) {
    autoUploaderProvider = provider;
    credentialsProvider = provider2;
  }

  public static AutouploadSettingListener newInstance(Provider<AutouploadCheckDebouncer> provider, Provider<CredentialsManager> provider2) {
    // Providers are resolved left to right: the debouncer first, then the credentials manager.
    return new AutouploadSettingListener(provider.get(), provider2.get());
  }

  public static AutouploadSettingListenerFactory create(Provider<AutouploadCheckDebouncer> provider, Provider<CredentialsManager> provider2) {
    return new AutouploadSettingListenerFactory(provider, provider2);
  }

  public AutouploadSettingListener provide() {
    return newInstance(autoUploaderProvider, credentialsProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
