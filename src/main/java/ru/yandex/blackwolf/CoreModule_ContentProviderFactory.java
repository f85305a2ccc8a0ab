/*
 * Turns an AutouploadSettingListener from its provider into an AutouploadContentProvider through
 * the static CoreModule.bindContentProvider. Because that method is static, the factory holds only
 * the provider and no CoreModule.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.AutouploadContentProvider;
import ru.yandex.blackwolf.provider.AutouploadSettingListener;

public final class CoreModule_ContentProviderFactory implements Factory<AutouploadContentProvider> {
  private final Provider<AutouploadSettingListener> provider;

  public CoreModule_ContentProviderFactory(Provider<AutouploadSettingListener> provider) {
    this.provider = provider;
  }

  @Override
  public AutouploadContentProvider get() {
    return provideInstance(provider);
  }

  public static AutouploadContentProvider provideInstance(
      Provider<AutouploadSettingListener> provider) {
    // Calls provider.get() on every request, so whether the listener is reused depends on how that
    // provider is scoped.
    return provideContentProvider(provider.get());
  }

  public static CoreModule_ContentProviderFactory create(
      Provider<AutouploadSettingListener> provider) {
    return new CoreModule_ContentProviderFactory(provider);
  }

  /**
   * Proxies {@link CoreModule#bindContentProvider(AutouploadSettingListener)}.
   */
  public static AutouploadContentProvider provideContentProvider(
      AutouploadSettingListener autouploadSettingListener) {
    // Throws NullPointerException with the message below if the binding yields null.
    return Preconditions.checkNotNull(
        CoreModule.bindContentProvider(autouploadSettingListener),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
