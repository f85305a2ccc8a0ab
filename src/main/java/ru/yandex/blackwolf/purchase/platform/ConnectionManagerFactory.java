/*
 * Dagger factory producing a NetworkPurchaseGate that wraps a NetworkState. create() builds the
 * factory, and get() forwards its stored provider to newInstance.
 */
package ru.yandex.blackwolf.purchase.platform;

import javax.inject.Provider;

public final class ConnectionManagerFactory implements dagger.internal.Factory<NetworkPurchaseGate> {
  private final Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkStateProvider;

  public ConnectionManagerFactory(Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkStateProvider) {
    this.networkStateProvider = networkStateProvider;
  }

  public static NetworkPurchaseGate newInstance(
      Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkState) {
    // The provider is resolved here, not when the factory is built, so each call wraps whatever
    // NetworkState the provider returns at that time.
    return new NetworkPurchaseGate(networkState.get());
  }

  public static ConnectionManagerFactory create(
      Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkStateProvider) {
    return new ConnectionManagerFactory(networkStateProvider);
  }

  @Override
  public NetworkPurchaseGate get() {
    return newInstance(networkStateProvider);
  }
}
