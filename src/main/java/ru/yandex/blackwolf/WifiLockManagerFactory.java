/*
 * Dagger factory that builds a WifiLockManager from providers of the WifiManager, NetworkState and
 * event registrar. Providers are stored at construction and resolved only inside provide, so each
 * get() yields a new manager with two fresh locks, already registered on the bus and seeded with
 * the current Wi-Fi state.
 */
package ru.yandex.blackwolf;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventRegistrar;

public final class WifiLockManagerFactory implements Factory<WifiLockManager> {
  private final javax.inject.Provider<WifiManager> wifiManagerProvider;

  private final javax.inject.Provider<NetworkState> connectivityProvider;

  private final javax.inject.Provider<EventRegistrar> busProvider;

  public WifiLockManagerFactory(javax.inject.Provider<WifiManager> wifiManagerProvider,
      javax.inject.Provider<NetworkState> connectivityProvider,
      javax.inject.Provider<EventRegistrar> busProvider) {
    this.wifiManagerProvider = wifiManagerProvider;
    this.connectivityProvider = connectivityProvider;
    this.busProvider = busProvider;
  }

  @Override
  public WifiLockManager get() {
    return provide(wifiManagerProvider, connectivityProvider, busProvider);
  }

  public static WifiLockManager provide(
      javax.inject.Provider<WifiManager> wifiManagerProvider,
      javax.inject.Provider<NetworkState> connectivityProvider,
      javax.inject.Provider<EventRegistrar> busProvider) {
    // Goes through the injecting constructor, which creates the locks and registers the manager,
    // rather than the one taking ready holders.
    return new WifiLockManager(wifiManagerProvider.get(), connectivityProvider.get(), busProvider.get());
  }

  public static WifiLockManagerFactory create(
      javax.inject.Provider<WifiManager> wifiManagerProvider,
      javax.inject.Provider<NetworkState> connectivityProvider,
      javax.inject.Provider<EventRegistrar> busProvider) {
    // Static helper equivalent to the constructor.
    return new WifiLockManagerFactory(wifiManagerProvider, connectivityProvider, busProvider);
  }
}
