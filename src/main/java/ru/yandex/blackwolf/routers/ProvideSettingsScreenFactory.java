/*
 * Exposes a SettingsNavigatorImpl as a SettingsActionListener through
 * RouterUtils.asSettingsRouter, fetching the navigator from its provider on every provide or get
 * call.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsActionListener;
import ru.yandex.blackwolf.settings.SettingsNavigatorImpl;

public final class ProvideSettingsScreenFactory implements dagger.internal.Factory {
  private final Provider<SettingsNavigatorImpl> adapterProvider;

  public ProvideSettingsScreenFactory(Provider<SettingsNavigatorImpl> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static SettingsActionListener provideInstance(Provider<SettingsNavigatorImpl> adapterProvider) {
    return proxyProvide(adapterProvider.get());
  }

  /**
   * Dagger's checkNotNull converts a null listener into a NullPointerException with the given
   * message, so callers always get a listener.
   */
  public static SettingsActionListener proxyProvide(SettingsNavigatorImpl adapter) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asSettingsRouter(adapter),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only records the provider; nothing is resolved at creation.
   */
  public static ProvideSettingsScreenFactory create(Provider<SettingsNavigatorImpl> adapterProvider) {
    return new ProvideSettingsScreenFactory(adapterProvider);
  }

  public SettingsActionListener provide() {
    return provideInstance(adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
