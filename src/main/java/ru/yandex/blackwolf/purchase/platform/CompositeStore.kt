/*
 * Forwards PurchaseListener events to a StoreActor and a PurchaseStore. Start, transaction, retry
 * and dispose events go to both. Product-loaded and stop events go only to the PurchaseStore.
 */
package ru.yandex.blackwolf.purchase.platform

import ru.yandex.blackwolf.purchase.store.StoreActor
import ru.yandex.blackwolf.purchase.store.PurchaseStore

class CompositeStore(
    private val storeActor: StoreActor,
    private val storeWrapper: PurchaseStore
) : PurchaseListener {

    /**
     * Runs the action on storeActor first and then on storeWrapper, so the actor always sees a
     * shared event before the store does.
     */
    private fun withDelegates(action: PurchaseListener.() -> Unit) {
        action(storeActor)
        action(storeWrapper)
    }

    override fun onStart() {
        withDelegates {
            onStart()
        }
    }

    override fun onProductsLoaded(products: List<PurchaseProduct>) {
        storeWrapper.onProductsLoaded(products)
    }

    override fun onStop() {
        storeWrapper.onStop()
    }

    override fun onTransactionsLoaded(transactions: List<TransactionInfo>) {
        withDelegates {
            onTransactionsLoaded(transactions)
        }
    }

    override fun onRetry() {
        withDelegates {
            onRetry()
        }
    }

    override fun onDispose() {
        withDelegates {
            onDispose()
        }
    }
}
