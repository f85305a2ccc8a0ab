/*
 * Supplies an Integer for injection by reading the settings and credentials providers and passing
 * both to the cache module's provideCacheSize. get() goes through provide() to the static helpers.
 * They read the two dependencies and return the module's int boxed as an Integer.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class SettingsVersionFactory implements dagger.internal.Factory<Integer> {
   private final CacheModule bitmapModule;

   private final Provider<SettingsManager> settingsProvider;

   private final Provider<CredentialsManager> credentialsProvider;

   public SettingsVersionFactory(CacheModule bitmapModule, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider) {
      this.bitmapModule = bitmapModule;
      this.settingsProvider = settingsProvider;
      this.credentialsProvider = credentialsProvider;
   }

   public Integer provide() {
      return provideSettingsVersionFrom(bitmapModule, settingsProvider, credentialsProvider);
   }

   @Override
   public Integer get() {
      return provide();
   }

   public static int provideSettingsVersion(CacheModule instance, SettingsManager settingsManager, CredentialsManager credentialsManager) {
      // No null check is needed here: the module returns a primitive int, which
      // provideSettingsVersionFrom autoboxes into the Integer it returns.
      return instance.provideCacheSize(settingsManager, credentialsManager);
   }

   public static Integer provideSettingsVersionFrom(CacheModule instance, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider) {
      // Settings are read before credentials, because Java evaluates arguments left to right.
      return provideSettingsVersion(instance, settingsProvider.get(), credentialsProvider.get());
   }

   public static SettingsVersionFactory create(CacheModule bitmapModule, Provider<SettingsManager> settingsProvider, Provider<CredentialsManager> credentialsProvider) {
      return new SettingsVersionFactory(bitmapModule, settingsProvider, credentialsProvider);
   }
}
