/*
 * Publishes network connectivity as LiveData and listens only while the LiveData has active
 * observers. create picks a subclass by API level. One subclass registers a ConnectivityManager
 * network callback, and the other registers a broadcast receiver for connectivity and Wi-Fi state
 * actions. Both register in onActive and unregister in onInactive, passing themselves to the
 * callback or receiver object they create.
 */
package com.yandex.pass.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.yandex.pass.account.Logger2

open class NetworkStateLiveData(val context: Context) :
    MutableLiveData<Boolean?>() {
    /**
     * Resolved once at construction and shared with the subclasses, which use it for registering
     * callbacks and reading connectivity.
     */
    val connectivityManager: ConnectivityManager

    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    val isNetworkConnected: Boolean
        get() {
            // Returns false when there is no active network.
            val networkInfo = connectivityManager.activeNetworkInfo
            return if (networkInfo != null) networkInfo.isConnected else false
        }

    class NetworkCallbackLiveData(context: Context) : NetworkStateLiveData(context) {
        private val request: NetworkRequest
        private val callback: NetworkStateCallback
        protected override fun onActive() {
            connectivityManager.registerNetworkCallback(request, callback)
            // Posts the current state at once, so observers get a value without waiting for a
            // network change.
            postValue(isNetworkConnected)
        }

        protected override fun onInactive() {
            connectivityManager.unregisterNetworkCallback(callback)
        }

        init {
            request = NetworkRequest.Builder().build()
            callback = NetworkStateCallback(this)
        }
    }

    class BroadcastLiveData(context: Context) : NetworkStateLiveData(context) {
        private val receiver: NetworkStateReceiver
        private val filter: IntentFilter
        protected override fun onActive() {
            context.registerReceiver(receiver, filter)
        }

        protected override fun onInactive() {
            try {
                // Failures while unregistering are caught and logged, not thrown.
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                Logger2.log("unregisterReceiver", e)
            }
        }

        init {
            filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            receiver = NetworkStateReceiver(this)
        }
    }

    companion object {
        // Network callbacks are available from Lollipop on; older devices listen for broadcasts.
        fun create(context: Context): NetworkStateLiveData {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) NetworkCallbackLiveData(
                context
            ) else BroadcastLiveData(context)
        }
    }
}
