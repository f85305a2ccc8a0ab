/*
 * Turns each purchase state that PurchaseController2 publishes into one router call that shows a
 * screen or message. The observer is attached in markInitialized and removed in onDestroy, and the
 * presenter reacts only while it is attached. PurchasedStatus values first go through
 * StateResolver. Error statuses then go to handleFlowState. Some resolved or error statuses are
 * not meant to reach this presenter, and they throw IllegalArgumentException instead of being
 * shown.
 */
package ru.yandex.blackwolf.purchase.ui

import androidx.lifecycle.Observer
import javax.inject.Inject
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.state.StateResolver
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages

internal class PurchaseFlowPresenter @Inject constructor(
        private val purchaseProvider: PurchaseController2,
        private val router: PurchaseMessages
) : Presenter() {

    /**
     * Kept as a field so that onDestroy removes the same Observer instance that markInitialized
     * added; a new lambda would not match it.
     */
    private val stateObserver = Observer<PurchaseState> { this.handleState(it) }

    init {
        // Runs at construction, before any observer is attached.
        purchaseProvider.stop()
    }

    private fun handleState(state: PurchaseState) {
        when (state) {
            is PurchaseState.IdleStatus, is PurchaseState.LoadingStatus -> {
                router.showLoading()
            }
            is PurchaseState.PurchasedStatus -> {
                // The resolved status decides the screen. A RestoredStatus still present after
                // resolution throws here instead of being shown.
                when (val productStatus = StateResolver.resolve(state.status)) {
                    is ProductStatus.OrdinaryStatus -> router.showBuySpace()
                    is ProductStatus.SubscriptionStatus -> router.showSubscriptionSettings()
                    is ProductStatus.PurchasedDeferredStatus -> router.showPurchasedDeferredError()
                    is ProductStatus.ErrorStatus -> handleFlowState(productStatus.reason)
                    is ProductStatus.RestoredStatus -> throw IllegalArgumentException("State is not extracted from $productStatus")
                }
            }
        }
    }

    /**
     * Only MarriedWithAnotherStatus and UnauthorizedStatus lead to a router call; the other two
     * error kinds throw inside the observer callback.
     */
    private fun handleFlowState(reason: ProductStatus.ErrorKind) = when (reason) {
        is ProductStatus.ErrorKind.MarriedWithAnotherStatus -> router.showMarriedWithAnother()
        is ProductStatus.ErrorKind.UnauthorizedStatus -> router.showUnauthorized()
        is ProductStatus.ErrorKind.ImpossibleStatus -> throw IllegalArgumentException("Impossible state")
        is ProductStatus.ErrorKind.StoreErrorStatus -> throw IllegalArgumentException("State is not extracted from $reason")
    }

    override fun markInitialized() {
        super.markInitialized()
        // observeForever ignores lifecycle, so the observer stays attached until onDestroy, and
        // LiveData delivers its current value at once if it has one.
        purchaseProvider.state.observeForever(stateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        purchaseProvider.state.removeObserver(stateObserver)
    }

}
