/*
 * Supplies AutoUploadSettings from the static AppModule.providePromoSettings, given a
 * SettingsManager and a Credentials2. No module instance is stored. get() passes both providers to
 * the Provider overload of provideSettings, which resolves them and calls the value overload that
 * wraps the static call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class SettingsFactory4 implements Factory<AutoUploadSettings> {
  private final Provider<SettingsManager> settingsProvider;
  /**
   * Source of the Credentials2 argument, resolved on each get().
   */
  private final Provider<Credentials2> eventProvider;
  public SettingsFactory4(Provider<SettingsManager> settingsProvider, Provider<Credentials2> eventProvider) {
    this.settingsProvider = settingsProvider;
    this.eventProvider = eventProvider;
  }

  public static AutoUploadSettings provideSettings(Provider<SettingsManager> settingsProvider, Provider<Credentials2> eventProvider) {
    // Left-to-right evaluation fetches the SettingsManager before the Credentials2; an exception
    // from the first get() skips the second.
    return provideSettings(settingsProvider.get(), eventProvider.get());
  }

  public static AutoUploadSettings provideSettings(SettingsManager settingsProvider, Credentials2 eventProvider) {
    // Null from providePromoSettings throws, so consumers never get null settings.
    return Preconditions.checkNotNull(AppModule.providePromoSettings(settingsProvider, eventProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static SettingsFactory4 create(Provider<SettingsManager> settingsProvider, Provider<Credentials2> eventProvider) {
    return new SettingsFactory4(settingsProvider, eventProvider);
  }

  @Override
  public AutoUploadSettings get() {
    return provideSettings(settingsProvider, eventProvider);
  }
}
