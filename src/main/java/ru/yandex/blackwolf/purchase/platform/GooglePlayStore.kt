/*
 * Adapts a StoreClient billing connection to the PurchaseView interface, turning its callbacks
 * into PurchaseListener events. Events reach the delegate through a MainThreadStore wrapper, so
 * listeners run on the main thread. showLoading registers the purchase listener before signalling
 * start; product queries, purchase sessions and readiness checks report back through the delegate.
 * The newest unacknowledged purchase is kept as a Receipt and exposed as JSON by getProductId
 * until showError clears it. setDelegate must be called before any callback arrives, or
 * withDelegate throws.
 */
package ru.yandex.blackwolf.purchase.platform

import com.android.billingclient.api.Purchase
import com.squareup.moshi.Moshi
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator

class GooglePlayStore @Inject constructor(
    private val billingClient: StoreClient,
    private val storeRouter: PurchaseNavigator
) : PurchaseView {

    /**
     * Despite its name, this holds a Moshi JsonAdapter for Receipt, built lazily on the first
     * getProductId call that has a purchase to serialize.
     */
    private val moshi by lazy {
        Moshi.Builder().build().adapter(Receipt::class.java)
    }
    private var activePurchase: Receipt? = null

    private var store: PurchaseListener? = null

    val delegate: PurchaseListener?
        get() = store

    /**
     * Throws IllegalStateException when no delegate is set, for example when a billing callback
     * arrives after setDelegate(null).
     */
    private inline fun withDelegate(action: PurchaseListener.() -> Unit) {
        checkNotNull(delegate) { "delegate must be set" }.action()
    }

    fun setDelegate(delegate: PurchaseListener?) {
        // Each new delegate is wrapped in MainThreadStore so its events are posted to the main
        // looper; passing null clears the delegate.
        store = delegate?.let(::MainThreadStore)
    }

    private fun onFetchPurchasesFinished(purchases: List<Purchase>?) {
        // A null list means the purchase produced no result, so failed transactions are reported
        // instead of an empty list.
        val transactions =
            if (purchases != null) PurchaseMapper.toTransactions(purchases) else PurchaseMapper.failedTransactions()
        withDelegate {
            onTransactionsLoaded(transactions)
        }
    }

    override fun showProductIds(identifiers: List<String>) {
        if (DebugFlags.logging) AppLog.verbose(TAG, "Fetch products by ids. count: ${identifiers.size}")
        billingClient.querySkuDetails(identifiers) { skuDetailsList ->
            skuDetailsList?.let {
                // Details that fromDetails cannot map are dropped. A null list from the client
                // ends in onStop instead of onProductsLoaded.
                withDelegate { onProductsLoaded(skuDetailsList.mapNotNull(SubscriptionProduct.Companion::fromDetails)) }
            }
                ?: withDelegate { onStop() }
        }
    }

    override fun showProduct(product: PurchaseProduct) {
        if (DebugFlags.logging) AppLog.verbose(TAG, "Buy. Product ${product.title} (${product.sku})")
        if (product is SubscriptionProduct) {
            // Purchases from the session come back through onFetchPurchasesFinished; the navigator
            // receives whatever startPurchaseSession returns.
            storeRouter.navigate(billingClient.startPurchaseSession(product.getDetails(), this::onFetchPurchasesFinished))
        } else {
            AppLog.error(TAG, "Unexpected product: $product")
            // A product that is not a SubscriptionProduct is reported as failed transactions at
            // once, without contacting billing.
            onFetchPurchasesFinished(null)
        }
    }

    override fun getProductId(): String? {
        // Returns null when no unacknowledged purchase is held.
        return activePurchase?.let(moshi::toJson)
    }

    override fun showTransactions(transactions: List<TransactionInfo>) {
        if (DebugFlags.logging) AppLog.verbose(TAG, "Finalize transactions. Count: ${transactions.size}")
        // Transactions without an id are skipped, and each remaining id is acknowledged with its
        // own call.
        transactions.mapNotNull { it.getTransactionId() }.forEach {
            billingClient.acknowledgePurchase(it)
        }
    }

    override fun showLoading() {
        billingClient.setPurchasesListener { purchasesResult ->
            // keep the newest of the purchases that pass the filter
            activePurchase = purchasesResult.filter { !it.isAcknowledged }.maxByOrNull { it.purchaseTime }?.let { Receipt(it) }
            val transactions = PurchaseMapper.toTransactions(purchasesResult)
            withDelegate {
                onTransactionsLoaded(transactions)
            }
        }
        // Start is reported only after the purchase listener is in place.
        withDelegate {
            onStart()
        }
    }

    override fun hideLoading() {
        if (DebugFlags.logging) AppLog.verbose(TAG, "restore()")
        // A true result from the client leads to onRetry, and a false result leads to onDispose.
        billingClient.checkReadyForPurchases {
            withDelegate {
                if (it) {
                    onRetry()
                } else {
                    onDispose()
                }
            }
        }
    }

    override fun showError() {
        if (DebugFlags.logging) AppLog.verbose(TAG, "terminate()")
        // Closes the billing connection and drops the held purchase, so getProductId returns null
        // afterward.
        billingClient.endConnection()
        activePurchase = null
    }

    companion object {

        private const val TAG = "GooglePlayStore"
    }
}
