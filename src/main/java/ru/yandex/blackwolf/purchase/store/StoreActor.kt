/*
 * Turns purchase requests and native store callbacks into a small state machine over Idle, Loading
 * and Failed. User actions enter through onStoreEvent and, apart from Cancel, are accepted only
 * while Idle. An accepted action is recorded as lastAction, calls the native PurchaseView and
 * usually moves to Loading. Platform callbacks become Result actions that convert native data into
 * StoreProduct or Transaction values, forward an event to the StoreFlow and return to Idle.
 * setStoreFlow must be called before any path that reaches store, or the getter throws.
 */
package ru.yandex.blackwolf.purchase.store

import ru.yandex.blackwolf.purchase.StoreFlow.StoreAction
import ru.yandex.blackwolf.purchase.StoreFlow
import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.platform.PurchaseListener
import ru.yandex.blackwolf.purchase.platform.PurchaseProduct
import ru.yandex.blackwolf.purchase.platform.PurchaseView
import ru.yandex.blackwolf.purchase.platform.TransactionInfo
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.WeakHolder

class StoreActor(
    private val nativeStore: PurchaseView,
    private val log: ValueListener
) : PurchaseListener, StoreObserver {

    /**
     * Native callbacks are wrapped as Result actions and routed through onStoreEvent; onStop
     * instead acts directly without going through it.
     */
    override fun onProductsLoaded(products: List<PurchaseProduct>) {
        onStoreEvent(Action.Result.Fetched(products))
    }

    override fun onTransactionsLoaded(transactions: List<TransactionInfo>) {
        onStoreEvent(Action.Result.TransactionsReceived(transactions))
    }

    override fun onStart() {
        onStoreEvent(Action.Result.Initialize)
    }

    override fun onStop() {
        // Leaving Failed, which only a cancelled fetch sets, just returns to Idle. Otherwise a
        // pending fetch is re-sent with the same ids, and any other or absent last action asks the
        // StoreFlow to restore purchases.
        when {
            model.state is State.Failed -> model = model.copy(state = State.Idle)
            else -> when (val action = model.lastAction) {
                is Action.UserAction.FetchProducts -> nativeStore.showProductIds(action.ids)
                else -> store.onStateChanged(StoreAction.PurchaseAction2.RestorePurchases)
            }
        }
    }

    override fun onRetry() {
        onStoreEvent(Action.Result.Completed)
    }

    override fun onDispose() {
        onStoreEvent(Action.Result.Failure)
    }

    private var model = Model(State.Idle)
        set(value) {
            field = value
        }

    /**
     * Held through WeakHolder rather than directly; see the store getter for what happens when it
     * yields nothing.
     */
    private var storeFlow: WeakHolder<StoreFlow>? = null

    fun setStoreFlow(value: StoreFlow) {
        storeFlow = WeakHolder(value)
    }

    override fun onStoreEvent(action: Action) {
        // The message is passed as a lambda built from the action and a snapshot of the model
        // taken before this action changes it.
        log.requestValue("StoreActor") { "execute action: $action on state: ${snapshot()}" }
        when (action) {
            is Action.UserAction -> {
                // Works on a copy, so a rejected action leaves model untouched; only the
                // assignments below replace it.
                val b = model.copy()
                // Cancel skips the Idle check so it can interrupt a request that is still Loading.
                if (action is Action.UserAction.Cancel) {
                    model = resetProducts(b)
                    return
                }
                // other user actions are accepted only while idle
                if (b.state !is State.Idle) return
                // Remembered so Cancel and onStop can tell a product fetch from other requests;
                // results never clear it.
                b.lastAction = action
                model = when (action) {
                    is Action.UserAction.Buy -> buyProduct(b, action.product)
                    is Action.UserAction.Restore -> restorePurchases(b)
                    is Action.UserAction.Finalize -> finalizeTransactions(
                        b,
                        action.transactions
                    )
                    is Action.UserAction.Consume -> consumePurchases(b)
                    is Action.UserAction.Refresh -> disconnect(b)
                    is Action.UserAction.FetchProducts -> fetchProducts(b, action.ids)
                    is Action.UserAction.Cancel -> b
                }
            }
            is Action.Result -> model = when (action) {
                is Action.Result.Initialize -> onInitialize(model)
                is Action.Result.Fetched -> applyProducts(model, action.products)
                is Action.Result.TransactionsReceived -> applyTransactions(
                    model,
                    action.transactions
                )
                is Action.Result.Completed -> markCompleted(model)
                is Action.Result.Failure -> markFailed(model)
            }
        }
    }

    private fun disconnect(model: Model): Model {
        nativeStore.showLoading()
        return model.copy(state = State.Loading)
    }

    private fun fetchProducts(model: Model, ids: List<String>): Model {
        nativeStore.showProductIds(ids)
        return model.copy(state = State.Loading)
    }

    private fun buyProduct(model: Model, product: StoreProduct): Model {
        // native must be set; a product without one throws NullPointerException here before the
        // state changes.
        nativeStore.showProduct(product.native!!)
        return model.copy(state = State.Loading)
    }

    private fun resetProducts(model: Model): Model {
        return when {
            // Example: FetchProducts sets Loading, then Cancel sets Failed, so the later Fetched
            // result is dropped by applyProducts and only restores Idle. Any other state or last
            // action goes straight to Idle.
            model.state is State.Loading &&
                    model.lastAction is Action.UserAction.FetchProducts -> model.copy(
                state = State.Failed
            )
            else -> model.copy(state = State.Idle)
        }
    }

    private fun applyProducts(model: Model, products: List<PurchaseProduct>): Model {
        // Products arriving after a cancelled fetch are discarded instead of being forwarded to
        // the StoreFlow.
        if (model.state is State.Failed) return model.copy(state = State.Idle)

        store.onStateChanged(
            StoreAction.TransactionEvent.FetchedProducts(
                products.map {
                    StoreProduct(
                        id = it.sku,
                        price = it.price,
                        currency = it.currency,
                        duration = it.period,
                        title = it.title,
                        native = it
                    )
                }
            )
        )
        return model.copy(state = State.Idle)
    }

    private fun applyTransactions(
        model: Model,
        transactions: List<TransactionInfo>
    ): Model {
        // Read once, so every Transaction in this batch carries the same product id.
        val productId = nativeStore.getProductId()
        store.onStateChanged(
            StoreAction.TransactionEvent.TransactionsReceived(
                transactions.map {
                    Transaction(
                        it.transactionId,
                        it.state,
                        productId,
                        WeakHolder(it)
                    )
                }
            )
        )
        return model.copy(state = State.Idle)
    }

    private fun finalizeTransactions(
        model: Model,
        transactions: List<Transaction>
    ): Model {
        // Transactions whose native record is gone are skipped, and the state is kept as it was,
        // so the actor stays Idle after finalizing.
        nativeStore.showTransactions(
            transactions.mapNotNull { it.native.get() }
        )
        return model.copy()
    }

    private fun restorePurchases(model: Model): Model {
        nativeStore.hideLoading()
        return model.copy(state = State.Loading)
    }

    private fun consumePurchases(model: Model): Model {
        // Consume shows the native error view and stays Idle, so further user actions are still
        // accepted.
        nativeStore.showError()
        return model.copy(state = State.Idle)
    }

    private fun onInitialize(model: Model): Model {
        store.onStateChanged(StoreAction.TransactionEvent.RefreshStore)
        return model.copy(state = State.Idle)
    }

    private fun markCompleted(model: Model): Model {
        store.onStateChanged(StoreAction.TransactionEvent.ResetTransactions)
        return model.copy(state = State.Idle)
    }

    private fun markFailed(model: Model): Model {
        store.onStateChanged(StoreAction.TransactionEvent.ReportError)
        return model.copy(state = State.Idle)
    }

    /**
     * Throws IllegalStateException if setStoreFlow was never called or the holder's get returns
     * null.
     */
    val store: StoreFlow
        get() = storeFlow?.get() ?: error(
            "you should initialize storeFlow on StoreActor before using it"
        )

    /**
     * Returns a copy, so callers cannot reassign lastAction on the live model.
     */
    fun snapshot() = model.copy()

    /**
     * state decides whether user actions are accepted; lastAction is the most recently accepted
     * user action.
     */
    data class Model(
        val state: State,
        var lastAction: Action.UserAction? = null
    )

    sealed class Action {
        sealed class UserAction : Action() {
            data class Buy(val product: StoreProduct) : UserAction()
            data class Finalize(val transactions: List<Transaction>) : UserAction()
            data class FetchProducts(val ids: List<String>) : UserAction()
            object Restore : UserAction()
            object Consume : UserAction()
            object Refresh : UserAction()
            object Cancel : UserAction()
        }

        sealed class Result : Action() {
            data class TransactionsReceived(
                val transactions: List<TransactionInfo>
            ) : Result()

            data class Fetched(
                val products: List<PurchaseProduct>
            ) : Result()

            object Failure : Result()
            object Initialize : Result()
            object Completed : Result()
        }
    }

    /**
     * Idle accepts user actions, Loading marks a request handed to the native view, and Failed
     * only follows a cancelled product fetch.
     */
    sealed class State {
        object Loading : State()
        object Idle : State()
        object Failed : State()
    }
}
