/*
 * Runs a small state machine for purchase-related network requests, driven entirely through
 * onResult. View actions start a subscriptions or products request and move the state to
 * LoadingState. The request callbacks feed result actions back into onResult, which pass data to
 * the registered store flow listener and return to IdleState. FailedState is reached only through
 * RetryAction while loading, and it then blocks view actions until a result action arrives.
 * setStoreFlow must be called before any successful result is handled.
 */
package ru.yandex.blackwolf.purchase.network

import ru.yandex.blackwolf.api.purchase.PurchaseApi
import ru.yandex.blackwolf.api.purchase.method.GetProductsAPI.ProductResponse
import ru.yandex.blackwolf.api.purchase.method.GetProductsAPI.ProductsRequestData
import ru.yandex.blackwolf.api.purchase.method.GetProductsAPI.ProductsResult
import ru.yandex.blackwolf.api.purchase.method.GetSubscriptionsApi
import ru.yandex.blackwolf.purchase.PurchaseListener
import ru.yandex.blackwolf.purchase.StoreFlow
import ru.yandex.blackwolf.purchase.data.NetworkProduct
import ru.yandex.blackwolf.util.Labeled
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.WeakHolder

class PurchaseNetworkService(
    private val endpoint: PurchaseApi,
    private val log: ValueListener,
    private val localeProvider: Labeled
) : ReceiptCallback {
    /**
     * View actions are the requests that callers send; result actions are the ones this class's
     * own request callbacks send back into onResult.
     */
    sealed class PurchaseNetworkAction {
        sealed class ViewAction : PurchaseNetworkAction() {
            object LoadAction : ViewAction()
            object ProductsAction : ViewAction()
            object RetryAction : ViewAction()
            object CloseAction : ViewAction()
        }

        sealed class ResultAction : PurchaseNetworkAction() {
            object RequestFailedResult : ResultAction()
            object PurchasesEnabledResult : ResultAction()
            object PurchasesDisabledResult : ResultAction()
            data class ProductsFetched(val products: List<ProductResponse>) : ResultAction()
            object RetryResult : ResultAction()
            object IdleResult : ResultAction()
        }
    }

    sealed class PurchaseState {
        object LoadingState : PurchaseState()
        object IdleState : PurchaseState()
        object FailedState : PurchaseState()
    }

    /**
     * Starts as IdleState and is reassigned only inside onResult.
     */
    private var state: PurchaseState = PurchaseState.IdleState
    private var storeFlow: WeakHolder<PurchaseListener>? = null

    //region Interface
    fun getState(): PurchaseState = state

    fun setStoreFlow(value: PurchaseListener) {
        this.storeFlow = WeakHolder(value)
    }

    /**
     * Throws when setStoreFlow was never called or when the holder returns null.
     */
    fun getStoreFlow(): PurchaseListener {
        return storeFlow?.get()
            ?: throw IllegalStateException("you should initialize storeFlow on NetworkService before using it")
    }

    override fun onResult(action: PurchaseNetworkAction) {
        log.requestValue("PurchaseNetworkServiceInterface") {
            "execute action: $action on state: $state"
        }

        // RetryAction is handled before any other check, so it works in every state: LoadingState
        // becomes FailedState, while IdleState and FailedState both become IdleState.
        if (action is PurchaseNetworkAction.ViewAction.RetryAction) {
            state = toggleState(state)
            return
        }

        // In the failed state view actions are ignored and results reset to idle
        if (state == PurchaseState.FailedState) {
            // For example, FailedState plus LoadAction stays FailedState and sends no request,
            // while FailedState plus ProductsFetched becomes IdleState without notifying the
            // listener.
            if (action !is PurchaseNetworkAction.ViewAction) {
                state = PurchaseState.IdleState
            }
            return
        }

        // Each branch yields the next state; the fetch helpers send a request and return
        // LoadingState, and their callbacks come back through onResult.
        state = when (action) {
            is PurchaseNetworkAction.ViewAction.LoadAction -> fetchPurchases(state)
            is PurchaseNetworkAction.ViewAction.ProductsAction -> fetchProducts(state)
            is PurchaseNetworkAction.ViewAction.RetryAction -> state
            is PurchaseNetworkAction.ViewAction.CloseAction -> PurchaseState.IdleState
            is PurchaseNetworkAction.ResultAction.RequestFailedResult -> fetchPurchases(state)
            is PurchaseNetworkAction.ResultAction.PurchasesEnabledResult -> setAvailability(
                state,
                true
            )

            is PurchaseNetworkAction.ResultAction.PurchasesDisabledResult -> setAvailability(
                state,
                false
            )

            is PurchaseNetworkAction.ResultAction.ProductsFetched -> storeProducts(
                state,
                action.products
            )

            is PurchaseNetworkAction.ResultAction.RetryResult -> fetchProducts(state)
            is PurchaseNetworkAction.ResultAction.IdleResult -> PurchaseState.IdleState
        }
    }
    //endregion

    private fun toggleState(currentState: PurchaseState): PurchaseState {
        return if (currentState is PurchaseState.LoadingState) {
            PurchaseState.FailedState
        } else {
            PurchaseState.IdleState
        }
    }

    private fun storeProducts(
        currentState: PurchaseState,
        products: List<ProductResponse>
    ): PurchaseState {
        // Only product_id is kept from each response, in list order.
        getStoreFlow().onStateChanged(
            StoreFlow.StoreAction.FetchResult2.FetchedProducts(products.map { NetworkProduct(it.product_id) })
        )
        return PurchaseState.IdleState
    }

    private fun setAvailability(currentState: PurchaseState, result: Boolean): PurchaseState {
        // Passes the enabled flag to the listener and returns IdleState whatever the current state
        // is.
        getStoreFlow().onStateChanged(StoreFlow.StoreAction.FetchResult2.FetchedSubscriptions(result))
        return PurchaseState.IdleState
    }

    private fun handleProducts(products: List<ProductResponse>) {
        // An empty product list is handled like a failed request; a non-empty list is copied
        // element by element and passed on as ProductsFetched.
        if (products.isEmpty()) {
            dispatchState();
        } else {
            val items: List<ProductResponse> =
                products.map { it.copy() }
            onResult(PurchaseNetworkAction.ResultAction.ProductsFetched(items))
        }
    }

    private fun dispatchState() {
        // RetryResult makes onResult call fetchProducts again, so outside FailedState each failure
        // or empty list sends another products request, while IdleResult ends the cycle.
        if (state is PurchaseState.FailedState) {
            onResult(PurchaseNetworkAction.ResultAction.IdleResult)
        } else {
            onResult(PurchaseNetworkAction.ResultAction.RetryResult)
        }

    }

    private fun fetchPurchases(
        currentState: PurchaseState
    ): PurchaseState {
        endpoint.requestSubscriptions(
            GetSubscriptionsApi.GetSubscriptionsData(locale = localeProvider.label, method = StoreNames.getStoreName())
        ) { result ->
            if (result.isSuccess) {
                // A null or empty subscription list counts as purchases disabled, and any entry at
                // all counts as enabled.
                if (result.getOrNull().orEmpty().isEmpty()) {
                    onResult(PurchaseNetworkAction.ResultAction.PurchasesDisabledResult)
                } else {
                    onResult(PurchaseNetworkAction.ResultAction.PurchasesEnabledResult)
                }
            } else {
                // currentState is the state passed in when the request was sent; outside
                // FailedState a failure produces RequestFailedResult, which onResult turns into
                // another subscriptions request.
                if (currentState is PurchaseState.FailedState) {
                    onResult(PurchaseNetworkAction.ResultAction.IdleResult)
                } else {
                    onResult(PurchaseNetworkAction.ResultAction.RequestFailedResult)
                }
            }
        }
        return PurchaseState.LoadingState
    }

    private fun fetchProducts(
        currentState: PurchaseState
    ): PurchaseState {
        endpoint.loadProducts(
            ProductsRequestData(
                StoreNames.getStoreName(),
                localeProvider.label
            )
        ) {
            when (it) {
                is ProductsResult.Success -> {
                    handleProducts(it.products)
                }

                is ProductsResult.Failure -> {
                    dispatchState();
                }
            }
        }
        return PurchaseState.LoadingState
    }
}
