/*
 * Bridges platform purchase events to one-shot completion callbacks and a transaction stream.
 * fetchProducts and restorePurchases store a completion and then call nativeStore; the matching
 * listener event (onProductsLoaded or onStop, onStart) invokes it at most once and clears it. A
 * second request made before that event replaces the first completion, which then never fires.
 * Loaded transactions are mapped and PURCHASING ones dropped. The rest are buffered for a restore,
 * used to settle a pending purchase, or relayed through transactionRelay.
 */
package ru.yandex.blackwolf.purchase.store

import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.platform.PurchaseListener
import ru.yandex.blackwolf.purchase.platform.PurchaseProduct
import ru.yandex.blackwolf.purchase.platform.PurchaseView
import ru.yandex.blackwolf.purchase.platform.TransactionInfo
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.WeakHolder
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier

class PurchaseStore(
    private val nativeStore: PurchaseView,
    private val log: ValueListener,
) : PurchaseListener, Consumer<List<Transaction>> {

    private var restoreCallback: ((Unit) -> Unit)? = null
    private var productsCallback: ((Result<List<StoreProduct>>) -> Unit)? = null
    private var purchaseCallback: ((Result<Unit>) -> Unit)? = null
    private var restoreTransactionsCallback: ((Result<List<Transaction>>) -> Unit)? = null

    private val transactionRelay = ThreadLocalNotifier<List<Transaction>>()

    /**
     * Transactions gathered while restoreTransactionsCallback is set; onRetry hands them out and
     * empties the list.
     */
    private val transactions = mutableListOf<Transaction>()

    override fun onStart() {
        restoreCallback?.invoke(Unit)
        restoreCallback = null
    }

    override fun onProductsLoaded(products: List<PurchaseProduct>) {
        // Each platform product becomes a StoreProduct that keeps the original as native; an empty
        // list still succeeds with an empty result.
        productsCallback?.invoke(Result.success(products.map { product ->
            StoreProduct(
                id = product.sku,
                price = product.price,
                currency = product.currency,
                duration = product.period,
                title = product.title,
                native = product
            )
        }))
        productsCallback = null
    }

    override fun onStop() {
        // Fails a fetch that is still waiting; if onProductsLoaded already answered, the callback
        // is null and this does nothing.
        productsCallback?.invoke(Result.failure(Exception("StoreFetchProductsFailed")))
        productsCallback = null
    }

    override fun onTransactionsLoaded(
        transactions: List<TransactionInfo>
    ) {
        // Every transaction in one batch gets the same receiptData, nativeStore.productId, and
        // keeps its source only through a WeakHolder, whose get() can later return null.
        val mapped = transactions.map {
            Transaction(
                id = it.transactionId,
                state = it.state,
                receiptData = nativeStore.productId,
                native = WeakHolder(it)
            )
        }.filter { it.state != Transaction.State.PURCHASING }

        when {
            // while a restore is running, transactions are collected until it completes
            restoreTransactionsCallback != null -> {
                this.transactions.addAll(mapped)
            }
            // Failure wins over success in one batch: with one failed and one bought transaction,
            // the failure is reported and the callback cleared, so the success call in the next
            // check finds null.
            purchaseCallback != null -> {
                val unsuccessful = mapped.filter { it.state.isFailed() }
                val successful = mapped.filter { it.state.isBought() }

                if (unsuccessful.isNotEmpty()) {
                    purchaseCallback?.invoke(Result.failure(Exception("Purchasing was not successful")))
                    // Failed transactions go back to nativeStore; those whose WeakHolder no longer
                    // holds the source are skipped.
                    finalizeTransactions(unsuccessful.mapNotNull { it.native.get() })
                    purchaseCallback = null
                }
                if (successful.isNotEmpty()) {
                    purchaseCallback?.invoke(Result.success(Unit))
                    purchaseCallback = null
                }
                relayTransactions(mapped.filterNot { it.state.isFailed() })
            }
            else -> relayTransactions(mapped)
        }
    }

    override fun accept(value: List<Transaction>) {
        relayTransactions(value)
    }

    override fun onRetry() {
        // A copy is handed over before clear(), so the caller's list is not emptied along with the
        // buffer.
        restoreTransactionsCallback?.invoke(Result.success(transactions.toList()))
        transactions.clear()
        restoreTransactionsCallback = null
    }

    override fun onDispose() {
        restoreTransactionsCallback?.invoke(Result.failure(Exception("RestoreFailed")))
        restoreTransactionsCallback = null
    }

    fun fetchProducts(identifiers: List<String>, completion: (Result<List<StoreProduct>>) -> Unit) {
        productsCallback = completion
        nativeStore.showProductIds(identifiers)
    }

    fun restorePurchases(completion: (Unit) -> Unit) {
        restoreCallback = completion
        nativeStore.showLoading()
    }

    fun finalizeTransactions(transactions: List<TransactionInfo>) {
        nativeStore.showTransactions(transactions)
    }

    fun relayTransactions(value: List<Transaction>) {
        transactionRelay.accept(value)
    }
}
