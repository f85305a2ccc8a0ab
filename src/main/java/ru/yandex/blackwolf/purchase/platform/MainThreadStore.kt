/*
 * Wraps a PurchaseListener so that each callback is posted to the main looper instead of running
 * on the caller's thread. Each method queues the same call on the delegate. Because all posts go
 * to one Handler, events run in the order they were made.
 */
package ru.yandex.blackwolf.purchase.platform

import android.os.Handler
import android.os.Looper

class MainThreadStore(private val delegate: PurchaseListener) : PurchaseListener {

    /**
     * Bound to the main looper, so even a call made on the main thread runs later, not inline.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onStart() {
        handler.post {
            delegate.onStart()
        }
    }

    override fun onProductsLoaded(products: List<PurchaseProduct>) {
        handler.post {
            delegate.onProductsLoaded(products)
        }
    }

    override fun onStop() {
        handler.post {
            delegate.onStop()
        }
    }

    override fun onTransactionsLoaded(transactions: List<TransactionInfo>) {
        handler.post {
            delegate.onTransactionsLoaded(transactions)
        }
    }

    override fun onRetry() {
        handler.post {
            delegate.onRetry()
        }
    }

    override fun onDispose() {
        handler.post {
            delegate.onDispose()
        }
    }
}
