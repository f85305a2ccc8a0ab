/*
 * Decides whether a purchase may go ahead, using an integer state and an enabled flag. reset and
 * enable set the flag, and disable clears it.
 */
package ru.yandex.blackwolf.purchase.platform

import javax.inject.Inject
import ru.yandex.blackwolf.connectivity.NetworkState

class NetworkPurchaseGate @Inject constructor(
    private val networkState: NetworkState
) {
    private var enabled = true

    fun reset() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    /**
     * States -2 and 3 always give false. State 2 needs both the flag and a connected network. Any
     * other state returns the flag. Example: state 2 while offline gives false even when the gate
     * is enabled.
     */
    fun canPurchase(state: Int): Boolean {
        when (state) {
            -2,
            3 -> Unit

            2 -> {
                // only allowed again once the network is back
                if (enabled && networkState.isConnected()) {
                    return true
                }
            }

            else -> return enabled
        }
        return false
    }
}
