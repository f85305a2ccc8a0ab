/*
 * Wraps one billing client for subscriptions, queuing work until the store connection is ready and
 * retrying the connection under the retry policy. Work reaches the client through whenConnected;
 * while disconnected, actions are stored and run in order once setup succeeds, after which current
 * purchases are queried. Purchase results flow from the library listener into onPurchasesUpdated,
 * which hands them to the active session if there is one, or otherwise caches them and notifies
 * the single purchases listener.
 */
package ru.yandex.blackwolf.purchase.platform

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.util.Diagnostics

class StoreClient @Inject constructor(
    private val diagnostics: Diagnostics,
    private val retryPolicy: NetworkPurchaseGate,
    context: Context
) {

    /**
     * Purchase updates from the library reach onPurchasesUpdated through the adapter.
     */
    private val client: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(PurchasesUpdatedAdapter(::onPurchasesUpdated))
        .build()

    /**
     * Actions waiting for a successful setup; their presence is also what permits a reconnect
     * attempt.
     */
    private val pendingActions = ArrayList<(client: BillingClient) -> Unit>()
    /**
     * Last purchases list, replayed to a newly set listener and cleared on disconnect.
     */
    private var purchases: List<Purchase>? = null
    private var purchasesListener: ((purchases: List<Purchase>) -> Unit)? = null
    /**
     * While set, purchase updates go to this session instead of the cache.
     */
    private var session: PurchaseSession? = null

    private fun logResult(message: String, result: BillingResult) {
        AppLog.verbose(
            "StoreClient",
            "$message. Result: ${result.responseCode} message: ${result.debugMessage ?: "null"}"
        )
    }

    /**
     * The listener is notified before the cache is replaced.
     */
    private fun updatePurchases(purchases: List<Purchase>) {
        purchasesListener?.invoke(purchases)
        this.purchases = purchases
    }

    /**
     * Only response code 0 counts as success in this class.
     */
    private fun isOk(billingResult: BillingResult): Boolean {
        return billingResult.responseCode == 0
    }

    /**
     * When not ready, every call queues its callback and starts a connection attempt; each queued
     * callback runs once after setup succeeds.
     */
    private fun whenConnected(callback: (BillingClient) -> Unit) {
        if (client.isReady) {
            callback(client)
        } else {
            retryPolicy.enable()
            pendingActions.add(callback)
            client.startConnection(connectionListener)
        }
    }

    /**
     * Returns true only when the client is ready and the subscription query succeeds; a null list
     * is treated as empty.
     */
    private fun queryPurchases(): Boolean {
        if (client.isReady) {
            val purchasesResult = client.queryPurchases("subs")
            val billingResult = purchasesResult.billingResult
            if (DebugFlags.logEnabled) {
                logResult("queryPurchases", billingResult)
            }
            if (isOk(billingResult)) {
                val purchases = purchasesResult.purchasesList.orEmpty()
                updatePurchases(purchases)
                return true
            }
        }
        return false
    }

    fun isReady() = client.isReady

    fun endConnection() {
        if (client.isReady) {
            client.endConnection()
        }
    }

    fun acknowledgePurchase(purchaseToken: String) {
        whenConnected { client ->
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build(),
                object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        if (DebugFlags.logEnabled) {
                            logResult("acknowledgePurchase", billingResult)
                        }
                    }
                }
            )
        }
    }

    fun querySkuDetails(identifiers: List<String>, callback: (List<SkuDetails>?) -> Unit) {
        whenConnected { client ->
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(identifiers)
                .setType("subs")
                .build(),
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<SkuDetails>?) {
                        if (DebugFlags.logEnabled) {
                            logResult("querySkuDetails. count: ${skuDetails?.size ?: 0}", billingResult)
                        }
                        // On failure the callback gets null rather than an empty list, so callers
                        // can tell an error from no matching SKUs.
                        if (isOk(billingResult)) {
                            callback(skuDetails)
                        } else {
                            callback(null)
                        }
                    }
                }
            )
        }
    }

    fun runWhenConnected(onConnectedListener: () -> Unit) {
        whenConnected { onConnectedListener() }
    }

    /**
     * Replaces any previous listener and delivers the cached list at once if there is one.
     */
    fun setPurchasesListener(listener: (purchases: List<Purchase>) -> Unit) {
        purchasesListener = listener
        purchases?.let { listener.invoke(it) }
    }

    fun endPurchaseSession(session: PurchaseSession) {
        AppLog.verbose("StoreClient", "finish session")
        // Only the current session is cleared; any other is logged to diagnostics and the current
        // one stays.
        if (this.session == session) {
            this.session = null
        } else {
            diagnostics.log("Attempt to finish unknown session")
        }
    }

    /**
     * The callback gets false when the client is ready but the purchases query fails.
     */
    fun checkReadyForPurchases(callback: (ready: Boolean) -> Unit) {
        whenConnected { callback(queryPurchases()) }
    }

    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (DebugFlags.logEnabled) {
                logResult("onBillingSetupFinished()", billingResult)
            }

            // Queued actions run in the order added and are then cleared, and purchases are
            // refreshed last.
            if (isOk(billingResult)) {
                retryPolicy.reset()
                pendingActions.forEach { it(client) }
                pendingActions.clear()
                queryPurchases()
            } else {
                retryConnection(billingResult.responseCode)
            }
        }

        override fun onBillingServiceDisconnected() {
            AppLog.verbose("StoreClient", "onBillingServiceDisconnected")
            // Dropping the cache keeps setPurchasesListener from replaying purchases from the lost
            // connection.
            purchases = null
            retryConnection(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        }

        private fun retryConnection(code: Int) {
            // Without waiting actions a failure ends the attempt; a later whenConnected call
            // starts a new one.
            if (pendingActions.isNotEmpty() && retryPolicy.canPurchase(code)) {
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("StoreClient", "retry connection")
                }
                retryPolicy.disable()
                client.startConnection(this)
            }
        }
    }

    fun startPurchaseSession(sku: SkuDetails, callback: (purchases: List<Purchase>?) -> Unit): PurchaseSession {
        if (session != null) {
            diagnostics.log("Attempt to start new purchase session without finishing previous")
            // The open session is finished before the new one replaces it.
            session?.finish()
        }
        return PurchaseSession(this, sku, callback)
            .also {
                session = it
                // The session is stored before beginWaiting is called.
                it.beginWaiting()
            }
    }

    /**
     * The launch result is only logged; the outcome arrives later through onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build())

        if (DebugFlags.logEnabled) {
            logResult("launchBillingFlow", result)
        }
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (DebugFlags.logEnabled) {
            logResult("onPurchasesUpdated. count: ${purchases?.size ?: 0}", billingResult)
        }
        val session = session
        if (session != null) {
            // The session gets the purchases on success or null on any failure, and the cache is
            // left alone.
            session.finishWithResult(if (isOk(billingResult)) purchases else null)
        } else if (isOk(billingResult)) {
            // Without a session, a successful result with a null list throws, while failed results
            // are ignored.
            if (purchases == null) {
                throw IllegalStateException("No updated purchases")
            }
            updatePurchases(purchases)
        }
    }
}
