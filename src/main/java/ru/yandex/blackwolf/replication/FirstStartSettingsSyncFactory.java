/*
 * Dagger factory for FirstStartSettingsSync. It keeps one Provider per constructor argument.
 * create calls get on all six at once and passes the values in constructor order, so
 * SharedPreferences, DiskProvider, scanner, ContentOperations store, allowed-name list and Context
 * are fixed for the life of the built command. newFactory wraps the Providers without resolving
 * them, and provideInstance and get both route through create, yielding a new command on every
 * call.
 */
package ru.yandex.blackwolf.replication;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.app.DiskServicesScanner;
import ru.yandex.blackwolf.provider.DiskProvider;

public final class FirstStartSettingsSyncFactory implements Factory {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DiskProvider> providerProvider;

  private final Provider<DiskServicesScanner> neighborRegistryProvider;

  /**
   * Supplies the store that receives the copied rows; it is typed as the interface, so any
   * ContentOperations binding can fill it.
   */
  private final Provider<ContentOperations> settingsStoreProvider;

  private final Provider<List<String>> allowedNamesProvider;

  private final Provider<Context> contextProvider;

  public FirstStartSettingsSyncFactory(
      Provider<SharedPreferences> prefsProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskServicesScanner> neighborRegistryProvider,
      Provider<ContentOperations> settingsStoreProvider,
      Provider<List<String>> allowedNamesProvider,
      Provider<Context> contextProvider) {
    this.prefsProvider = prefsProvider;
    this.providerProvider = providerProvider;
    this.neighborRegistryProvider = neighborRegistryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.allowedNamesProvider = allowedNamesProvider;
    this.contextProvider = contextProvider;
  }

  public static FirstStartSettingsSync create(
      Provider<SharedPreferences> prefsProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskServicesScanner> neighborRegistryProvider,
      Provider<ContentOperations> settingsStoreProvider,
      Provider<List<String>> allowedNamesProvider,
      Provider<Context> contextProvider) {
    // The constructor is package-private, which this factory can reach because it sits in the same
    // package.
    return new FirstStartSettingsSync(
        prefsProvider.get(),
        providerProvider.get(),
        neighborRegistryProvider.get(),
        settingsStoreProvider.get(),
        allowedNamesProvider.get(),
        contextProvider.get());
  }

  public static FirstStartSettingsSyncFactory newFactory(
      Provider<SharedPreferences> prefsProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskServicesScanner> neighborRegistryProvider,
      Provider<ContentOperations> settingsStoreProvider,
      Provider<List<String>> allowedNamesProvider,
      Provider<Context> contextProvider) {
    return new FirstStartSettingsSyncFactory(
        prefsProvider,
        providerProvider,
        neighborRegistryProvider,
        settingsStoreProvider,
        allowedNamesProvider,
        contextProvider);
  }

  public FirstStartSettingsSync provideInstance() {
    return create(
        prefsProvider,
        providerProvider,
        neighborRegistryProvider,
        settingsStoreProvider,
        allowedNamesProvider,
        contextProvider);
  }

  @Override
  public Object get() {
    return provideInstance();
  }
}
