/*
 * Sets the network state on an already built SaveFilesInternalAction by writing its field
 * directly.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.connectivity.NetworkState;

public final class SaveFilesInternalActionInjector {
    public static void injectConnectivity(SaveFilesInternalAction instance, NetworkState connectivity) {
        instance.connectivityChecker = connectivity;
    }
}
