/*
 * Sets the connectivity listener field of an existing NetworkStateReceiver directly after
 * construction.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.connectivity.NetworkState;

public final class NetworkStateReceiverInjector {
  public static void injectConnectivity(NetworkStateReceiver instance, NetworkState connectivity) {
    instance.connectivityListener = connectivity;
  }
}
