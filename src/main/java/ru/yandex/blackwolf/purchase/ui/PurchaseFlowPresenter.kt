package ru.yandex.blackwolf.purchase.ui

import androidx.lifecycle.Observer
import javax.inject.Inject
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.state.StateResolver
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages

/**
 * Maps purchase controller states onto PurchaseMessages screens.
 */
internal class PurchaseFlowPresenter @Inject constructor(
        private val purchaseProvider: PurchaseController2,
        private val router: PurchaseMessages
) : Presenter() {

    /**
     * Kept in a field so onDestroy can remove the exact instance that markInitialized registered.
     */
    private val stateObserver = Observer<PurchaseState> { this.handleState(it) }

    init {
        // Runs once per presenter instance, before the state observer is attached in
        // markInitialized.
        purchaseProvider.stop()
    }

    private fun handleState(state: PurchaseState) {
        when (state) {
            is PurchaseState.IdleStatus, is PurchaseState.LoadingStatus -> {
                router.showLoading()
            }
            is PurchaseState.PurchasedStatus -> {
                // Only PurchasedStatus carries a product status; it is resolved first and then
                // routed.
                when (val productStatus = StateResolver.resolve(state.status)) {
                    is ProductStatus.BuySpaceStatus -> router.showBuySpace()
                    is ProductStatus.SubscriptionStatus -> router.showSubscriptionSettings()
                    is ProductStatus.PurchasedDeferredStatus -> router.showPurchasedDeferredError()
                    is ProductStatus.ErrorStatus -> handleFlowState(productStatus.reason)
                    is ProductStatus.UnknownStatus -> throw IllegalArgumentException("State is not extracted from $productStatus")
                }
            }
        }
    }

    private fun handleFlowState(reason: ProductStatus.ErrorReason) = when (reason) {
        is ProductStatus.ErrorReason.MarriedWithAnother -> router.showMarriedWithAnother()
        is ProductStatus.ErrorReason.Unauthorized -> router.showUnauthorized()
        is ProductStatus.ErrorReason.ImpossibleState -> throw IllegalArgumentException("Impossible state")
        is ProductStatus.ErrorReason.UnknownError -> throw IllegalArgumentException("State is not extracted from $reason")
    }

    override fun markInitialized() {
        super.markInitialized()
        // observeForever has no lifecycle owner, so the matching removeObserver in onDestroy is
        // required to stop callbacks to a destroyed presenter.
        purchaseProvider.state.observeForever(stateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        purchaseProvider.state.removeObserver(stateObserver)
    }

}
