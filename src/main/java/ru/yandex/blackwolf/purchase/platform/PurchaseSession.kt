/*
 * Tracks one billing purchase attempt on the main thread. startSession stores a callback that
 * receives true once the client connects, provided the session is active. beginWaiting activates
 * the session and arms a 5-second timeout; unless launchPurchase runs first, the timeout reports
 * false and finishes. finishWithResult forwards purchases, and finish sends null if no result
 * came, then removes the session from the client.
 */
package ru.yandex.blackwolf.purchase.platform

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import ru.yandex.blackwolf.AppLog

class PurchaseSession(
    private val billingClient: StoreClient,
    private val skuDetails: SkuDetails,
    private val resultCallback: (List<Purchase>?) -> Unit
) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by startSession. It receives true on connection and false when the timeout fires.
     */
    private var callback: ((Boolean) -> Unit)? = null
    private var purchaseLaunched = false
    private var resultReceived = false
    private var active = false
    /**
     * Acts only if launchPurchase has not started the billing flow yet.
     */
    private val timeoutTask: Runnable = Runnable {
        AppLog.verbose("PurchaseSession", "time expired")
        if (!purchaseLaunched) {
            callback?.invoke(false)
            finish()
        }
    }

    fun launchPurchase(activity: Activity) {
        AppLog.verbose("PurchaseSession", "Preform purchase")
        // Ignored unless beginWaiting has run and finish has not. The timeout is cancelled before
        // the billing flow launches.
        if (active) {
            handler.removeCallbacks(timeoutTask)
            purchaseLaunched = true
            billingClient.launchBillingFlow(activity, skuDetails)
        }
    }

    fun finishWithResult(list: List<Purchase>?) {
        // resultReceived is set before finish, so finish does not send a second, null result.
        resultCallback.invoke(list)
        resultReceived = true
        finish()
    }

    fun startSession(action: (Boolean) -> Unit) {
        callback = action
        billingClient.runWhenConnected {
            // Checked when the connection is ready, so a session that has finished or never begun
            // gets no callback.
            if (isActive) {
                callback?.invoke(true)
            }
        }
    }

    val isActive: Boolean
        get() = active

    val isBillingReady: Boolean
        get() = billingClient.isReady()

    /**
     * Must run before launchPurchase, which does nothing while the session is inactive.
     */
    fun beginWaiting() {
        active = true
        purchaseLaunched = false
        // give up if the purchase is not launched within 5 seconds
        handler.postDelayed(timeoutTask, 5000L)
    }

    fun finish() {
        // Ensures resultCallback still receives null when the session ends without a result, as on
        // timeout.
        if (!resultReceived) {
            AppLog.verbose("PurchaseSession", "return null result because of finishing session")
            resultCallback.invoke(null)
        }
        active = false
        handler.removeCallbacks(timeoutTask)
        billingClient.endPurchaseSession(this)
    }
}
