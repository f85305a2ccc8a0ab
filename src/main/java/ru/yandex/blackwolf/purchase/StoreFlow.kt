/*
 * Runs a purchase session as a state machine. Each StoreAction passed to onStateChanged produces a
 * new Model, while the handlers send commands to the store observer, the receipt network callback
 * and the purchase callback. The Model pairs an Idle/Busy flag with a Session that gathers
 * products, the product being bought and incoming transactions. After every transition that leaves
 * the model Busy, queued transactions are sorted by state: deferred ones are reported, failed ones
 * are finalized with the store and dropped, and purchased or restored ones go to a new
 * ReceiptFinalizer. purchaseFlow must be assigned before any action reaches a branch that calls
 * it.
 */
package ru.yandex.blackwolf.purchase

import ru.yandex.blackwolf.purchase.data.NetworkProduct
import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.network.PurchaseNetworkService
import ru.yandex.blackwolf.purchase.network.ReceiptCallback
import ru.yandex.blackwolf.purchase.store.StoreActor
import ru.yandex.blackwolf.purchase.store.StoreObserver
import ru.yandex.blackwolf.purchase.transactionFinalizer.ReceiptFinalizer
import ru.yandex.blackwolf.purchase.transactionFinalizer.TransactionFinalizeFlow
import ru.yandex.blackwolf.util.ValueListener

/**
 * finalizeFlowBuilder is invoked once for each batch of purchased or restored transactions, so
 * every batch gets its own ReceiptFinalizer.
 */
class StoreFlow(
    private val store: StoreObserver,
    private val network: ReceiptCallback,
    private val log: ValueListener,
    private val finalizeFlowBuilder: () -> ReceiptFinalizer,
) : PurchaseListener {

    /**
     * Inputs to onStateChanged, in three groups: requests, network results and store events. The
     * when in onStateChanged must match every leaf, so a new subclass needs a branch there.
     */
    sealed class StoreAction {
        sealed class PurchaseAction2: StoreAction() {
            data class Buy(val product: StoreProduct): PurchaseAction2()
            object RestorePurchases: PurchaseAction2()

            object OpenStore: PurchaseAction2()
            object LoadProducts: PurchaseAction2()
            object CancelPurchase: PurchaseAction2()
            object FinishTransactions: PurchaseAction2()
        }

        sealed class FetchResult2: StoreAction() {
            data class FetchedProducts(val products: List<NetworkProduct>) : FetchResult2()
            data class FetchedSubscriptions(
                val isNativeSubscriptionFound: Boolean,
            ) : FetchResult2()
        }

        sealed class TransactionEvent: StoreAction() {
            object ReportError : TransactionEvent()
            data class FetchedProducts(val products: List<StoreProduct>) : TransactionEvent()
            object RefreshStore : TransactionEvent()
            object ResetTransactions : TransactionEvent()
            data class TransactionsReceived(val transactions: List<Transaction>) : TransactionEvent()
        }
    }


    /**
     * Idle makes onStateChanged return right after the transition. Busy lets it go on to process
     * queued transactions.
     */
    sealed class StoreState {
        object Idle : StoreState()
        object Busy : StoreState()
    }


    data class Model(
        val state: StoreState,
        val session: Session,
    )

    /**
     * Data gathered during one session. RestorePurchases, FinishTransactions and ReportError
     * replace it with Session.empty().
     */
    data class Session(
        val purchasingProduct: StoreProduct?,
        val isNativeSubscriptionFound: Boolean,
        val networkProducts: List<NetworkProduct>,
        val storeProducts: List<StoreProduct>,
        val transactions: List<Transaction>,
    ) {
        companion object SessionFactory {
            fun empty() = Session(
                purchasingProduct = null,
                isNativeSubscriptionFound = false,
                networkProducts = emptyList(),
                storeProducts = emptyList(),
                transactions = emptyList()
            )
        }
    }
    /**
     * Starts null, and the purchaseFlow getter throws IllegalStateException until a value is set.
     */
    private var purchaseFlowOrNull: PurchaseCallback? = null

    var purchaseFlow: PurchaseCallback
        get() {
            return purchaseFlowOrNull
                ?: throw IllegalStateException("you should initialize purchase flow before using StoreFlow")
        }
        set(value) {
            purchaseFlowOrNull = value
        }

    /**
     * Starts Busy with an empty session. Only onStateChanged replaces it, because the setter is
     * private.
     */
    var state = Model(StoreState.Busy, Session.empty())
        private set


    /**
     * Runs one transition, then processes the session's transactions unless the new state is Idle.
     * Example: the model is Busy, the purchasing product is P, and the transactions are [A
     * PURCHASED, B FAILED, C RESTORED]. NativeStoreEvent is sent because P is set, and B is
     * finalized with the store and removed. A new finalizer then starts with [C, A] and P. A
     * success BoughtEvent follows because A is purchased, and the transaction list ends empty.
     */
    override fun onStateChanged(action: StoreAction) {
        log.requestValue(TAG) { "execute action: $action \n on state: $state" }
        // Each handler fires its side effects and returns the next model.
        state = when (action) {
            is StoreAction.PurchaseAction2.LoadProducts -> clearTransactions(state)
            is StoreAction.PurchaseAction2.OpenStore -> fetchNetworkProducts(state)
            is StoreAction.PurchaseAction2.Buy -> setPurchasingProduct(state, action.product)
            is StoreAction.PurchaseAction2.CancelPurchase -> completePurchase(state)
            is StoreAction.PurchaseAction2.RestorePurchases -> resetState(state)
            is StoreAction.PurchaseAction2.FinishTransactions -> resetPurchases(state)
            is StoreAction.FetchResult2.FetchedSubscriptions -> {
                applySubscriptionsFetched(state, action.isNativeSubscriptionFound)
            }
            is StoreAction.FetchResult2.FetchedProducts -> {
                updateNetworkProducts(state, action.products)
            }
            is StoreAction.TransactionEvent.RefreshStore -> requestPurchaseFlow(state)
            is StoreAction.TransactionEvent.FetchedProducts -> updateStoreProducts(
                state,
                action.products
            )
            is StoreAction.TransactionEvent.TransactionsReceived -> {

                addTransactions(state, action.transactions)
            }
            is StoreAction.TransactionEvent.ReportError -> { finalizeSession(state) }
            is StoreAction.TransactionEvent.ResetTransactions -> {
                ignoreAction(state)
            }
        }
        log.requestValue(TAG) { "executed action: $action \n resolved state: $state" }

        // OpenStore, Buy, LoadProducts, CancelPurchase, network FetchedProducts and a false
        // FetchedSubscriptions all return Idle. Transactions that arrive during those states stay
        // queued in the session until a later action leaves the model Busy.
        if (state.state is StoreState.Idle) return

        if (state.session.transactions.isNotEmpty()) {
            val failedTransaction = state.session.transactions.filter {
                it.state == Transaction.State.FAILED
            }
            val deferredTransaction = state.session.transactions.filter {
                it.state == Transaction.State.DEFERRED
            }
            val purchasedTransaction = state.session.transactions.filter {
                it.state == Transaction.State.PURCHASED
            }
            val restoredTransaction = state.session.transactions.filter {
                it.state == Transaction.State.RESTORED
            }


            // Deferred transactions are reported but not removed here. They leave the session only
            // when a purchased or restored batch clears the list or the session is reset, and they
            // are reported on every Busy pass while they remain.
            if (deferredTransaction.isNotEmpty()) {
                purchaseFlow.onPurchase(
                    PurchaseFlow.PurchaseAction2.SystemEvent.BoughtEvent(
                        PurchaseFlow.PurchaseAction2.SystemEvent.TransactionResolution.DeferredResolution()
                    )
                )
            }

            // The purchase callback gets NativeStoreEvent only while a product purchase is in
            // progress. Failed transactions are finalized with the store in either case.
            if (failedTransaction.isNotEmpty()) {
                if (state.session.purchasingProduct != null) {
                    purchaseFlow.onPurchase(PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NativeStoreEvent())
                }
                store.onStoreEvent(StoreActor.Action.UserAction.Finalize(failedTransaction))
                // removeAll drops every element equal to one in the failed list. Rewriting the
                // session keeps the failed transactions from being handled again.
                val remainedTransactions = state.session.transactions.toMutableList()
                remainedTransactions.removeAll(failedTransaction)
                state = state.copy(
                    session = state.session.copy(
                        transactions = remainedTransactions
                    )
                )
            }

            // Restored transactions come first, then purchased ones, and both go to the finalizer
            // as one batch.
            val transactionList = restoredTransaction.toMutableList()
            transactionList.addAll(purchasedTransaction)

            if (transactionList.isNotEmpty()) {

                // The finalizer is bound to purchaseFlow before Start is sent. It is then passed
                // inside the event.
                val finalizer = finalizeFlowBuilder.invoke()
                finalizer.finalizeTransaction(purchaseFlow)
                finalizer.finalizeStoreTransaction(
                    TransactionFinalizeFlow.Action.Start(
                        transactionList,
                        state.session.purchasingProduct
                    )
                )
                // One purchased transaction is enough to report the whole batch as a successful
                // purchase. A batch of only restored transactions is reported as RestoredEvent.
                if (purchasedTransaction.isNotEmpty()) {
                    purchaseFlow.onPurchase(
                        PurchaseFlow.PurchaseAction2.SystemEvent.BoughtEvent(
                            PurchaseFlow.PurchaseAction2.SystemEvent.TransactionResolution.SuccessResolution(
                                finalizer
                            )
                        )
                    )
                } else
                    purchaseFlow.onPurchase(
                        PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent(
                            finalizer
                        )
                    )

                // Emptying the list also drops any deferred transactions still queued.
                state = state.copy(
                    state = StoreState.Busy,
                    session = state.session.copy(
                        transactions = emptyList()
                    )
                )

            }


        } else if (action is StoreAction.TransactionEvent.ResetTransactions) {
            // With no transactions queued, ResetTransactions gets a RestoredEvent that carries no
            // finalizer.
            purchaseFlow.onPurchase(
                PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent(
                    null
                )
            )
        }
    }

    /**
     * Handles RestorePurchases. Sends RetryAction to the network and Cancel to the store, then
     * starts over Busy with an empty session.
     */
    private fun resetState(model: Model): Model {
        network.onResult(PurchaseNetworkService.PurchaseNetworkAction.ViewAction.RetryAction)
        store.onStoreEvent(
            StoreActor.Action.UserAction.Cancel
        )
        return model.copy(
            state = StoreState.Busy,
            session = Session.empty()
        )
    }

    /**
     * Saves the network products and asks the store for the same products by id. Returns Idle, so
     * no transaction pass runs for this action.
     */
    private fun updateNetworkProducts(model: Model, products: List<NetworkProduct>): Model {
        store.onStoreEvent(StoreActor.Action.UserAction.FetchProducts(products.map { it.id }))
        return model.copy(
            state = StoreState.Idle,
            session = model.session.copy(
                networkProducts = products
            )
        )
    }

    /**
     * Starts a store purchase and remembers the product. purchasingProduct later decides whether
     * failures are reported and whether received transactions make the model Busy.
     */
    private fun setPurchasingProduct(model: Model, product: StoreProduct): Model {
        store.onStoreEvent(StoreActor.Action.UserAction.Buy(product))
        return model.copy(
            state = StoreState.Idle,
            session = model.session.copy(
                purchasingProduct = product
            )
        )
    }

    /**
     * If a native subscription is found, purchaseFlow gets an empty product list at once, store
     * products are cleared and the model stays Busy. Otherwise the network is asked for products
     * and the model goes Idle.
     */
    private fun applySubscriptionsFetched(model: Model, isNativeSubscriptionFound: Boolean): Model {
        return if (isNativeSubscriptionFound) {
            purchaseFlow.onPurchase(
                PurchaseFlow.PurchaseAction2.SystemEvent.ProductsLoadedEvent(
                    emptyList(),
                    isNativeSubscriptionFound
                )
            )
            model.copy(
                state = StoreState.Busy,
                session = model.session.copy(
                    isNativeSubscriptionFound = isNativeSubscriptionFound,
                    storeProducts = emptyList()
                )
            )
        } else {
            network.onResult(PurchaseNetworkService.PurchaseNetworkAction.ViewAction.ProductsAction)
            model.copy(
                state = StoreState.Idle,
                session = model.session.copy(
                    isNativeSubscriptionFound = isNativeSubscriptionFound
                )
            )
        }
    }

    /**
     * Handles FinishTransactions. Sends CloseAction to the network and Consume to the store, then
     * resets the session.
     */
    private fun resetPurchases(model: Model): Model {
        network.onResult(PurchaseNetworkService.PurchaseNetworkAction.ViewAction.CloseAction)
        store.onStoreEvent(
            StoreActor.Action.UserAction.Consume
        )
        return model.copy(
            state = StoreState.Busy,
            session = Session.empty()
        )
    }

    /**
     * Forwards the store products with the saved subscription flag. That flag stays false from
     * Session.empty() unless FetchedSubscriptions arrived first.
     */
    private fun updateStoreProducts(model: Model, products: List<StoreProduct>): Model {
        purchaseFlow.onPurchase(
            PurchaseFlow.PurchaseAction2.SystemEvent.ProductsLoadedEvent(
                products,
                model.session.isNativeSubscriptionFound
            )
        )
        return model.copy(
            state = StoreState.Busy,
            session = model.session.copy(
                storeProducts = products
            )
        )
    }

    /**
     * Handles CancelPurchase. Sends Restore to the store and goes Idle, keeping purchasingProduct.
     */
    private fun completePurchase(model: Model): Model {
        store.onStoreEvent(StoreActor.Action.UserAction.Restore)
        return model.copy(
            state = StoreState.Idle
        )
    }

    /**
     * Appends to the transactions already queued. The model turns Busy only when a purchase is in
     * progress; otherwise it keeps its state. So transactions that arrive while Idle wait for a
     * later Busy action such as ResetTransactions or RefreshStore.
     */
    private fun addTransactions(model: Model, transactions: List<Transaction>): Model {
        val transactionMutableList = model.session.transactions.toMutableList()
        transactionMutableList.addAll(transactions)

        return model.copy(
            state = if (model.session.purchasingProduct != null) StoreState.Busy else model.state,
            session = model.session.copy(transactions = transactionMutableList)
        )
    }

    /**
     * Handles RefreshStore. Tells purchaseFlow that the store is initialized and goes Busy, which
     * lets queued transactions be processed.
     */
    private fun requestPurchaseFlow(model: Model): Model {
        purchaseFlow.onPurchase(PurchaseFlow.PurchaseAction2.SystemEvent.InitializedEvent())
        return model.copy(
            state = StoreState.Busy
        )
    }

    /**
     * Handles OpenStore. Asks the network to load products and goes Idle.
     */
    private fun fetchNetworkProducts(model: Model): Model {
        network.onResult(PurchaseNetworkService.PurchaseNetworkAction.ViewAction.LoadAction)
        return model.copy(
            state = StoreState.Idle
        )
    }

    /**
     * Handles LoadProducts. Sends Refresh to the store and goes Idle, leaving session transactions
     * as they are.
     */
    private fun clearTransactions(model: Model): Model {
        store.onStoreEvent(StoreActor.Action.UserAction.Refresh)
        return model.copy(
            state = StoreState.Idle
        )
    }

    /**
     * Handles ReportError. Reports NativeStoreEvent and discards the session, including queued
     * transactions and the purchasing product.
     */
    private fun finalizeSession(model: Model): Model {
        purchaseFlow.onPurchase(PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NativeStoreEvent())
        return model.copy(
            state = StoreState.Busy,
            session = Session.empty()
        )
    }

    /**
     * Handles ResetTransactions. It only sets Busy, so onStateChanged either runs the transaction
     * pass or, with nothing queued, sends RestoredEvent(null).
     */
    private fun ignoreAction(model: Model): Model {
        return model.copy(
            state = StoreState.Busy
        )
    }

    companion object {
        /**
         * Tag for the two log entries written on each transition.
         */
        const val TAG: String = "StoreFlow"
    }

}
