/*
 * Bridges ConnectivityManager network callbacks to a live data holder. On each availability, loss
 * or unavailability event it asks the holder for the current connected state and posts it, instead
 * of using the network passed in.
 */
package com.yandex.pass.network;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkStateLiveData.NetworkCallbackLiveData liveData;

    public NetworkStateCallback(NetworkStateLiveData.NetworkCallbackLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // postValue, unlike setValue, may be called from any thread.
        liveData.postValue(liveData.isNetworkConnected());
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        liveData.postValue(liveData.isNetworkConnected());
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        liveData.postValue(liveData.isNetworkConnected());
    }
}
