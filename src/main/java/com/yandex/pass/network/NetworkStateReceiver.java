/*
 * Broadcast receiver form of the network watcher: each broadcast, whatever its intent, recomputes
 * the connected state through the holder and publishes it.
 */
package com.yandex.pass.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;

public final class NetworkStateReceiver extends BroadcastReceiver {

    public final NetworkStateLiveData.BroadcastLiveData liveData;

    public NetworkStateReceiver(NetworkStateLiveData.BroadcastLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // setValue must run on the main thread, where onReceive is normally called.
        liveData.setValue(liveData.isNetworkConnected());
    }
}
