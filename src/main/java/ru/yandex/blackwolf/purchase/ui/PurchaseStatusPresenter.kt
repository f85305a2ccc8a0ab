package ru.yandex.blackwolf.purchase.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import javax.inject.Inject
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus
import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.data.VOProducts
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.state.StateResolver

internal class PurchaseStatusPresenter @Inject constructor(
        private val purchaseProvider: PurchaseController2
) : Presenter() {

    val purchaseInfo: MutableLiveData<VOProducts> = MutableLiveData()
    val errorEvent = SingleEventLiveData<Unit>()
    val purchaseCompletedEvent = SingleEventLiveData<Unit>()

    /**
     * Set only by startRestore; it makes the next RestoredStatus count as a completed restore and
     * is then cleared.
     */
    var isPurchasing = false

    private val stateObserver = Observer<PurchaseState> { state ->
        if (state is PurchaseState.PurchasedStatus) {
            val productStatus = state.status

            // Only a store error raises errorEvent; other error reasons produce no event here.
            if (productStatus is ProductStatus.ErrorStatus) {
                val reason = productStatus.reason

                if (reason is ProductStatus.ErrorKind.StoreErrorStatus) {
                    errorEvent.value = Unit
                }
            }

            // Reads the unresolved status, so completion depends on the raw RestoredStatus and not
            // on what StateResolver returns.
            if (isPurchasing && productStatus is ProductStatus.RestoredStatus) {
                isPurchasing = false
                purchaseCompletedEvent.value = Unit
            }

            val status = StateResolver.resolve(productStatus)
            // purchaseInfo is updated only for OrdinaryStatus and otherwise keeps its last value.
            if (status is ProductStatus.OrdinaryStatus) {
                purchaseInfo.value = status.products
            }
        }
    }

    private fun startPurchase(product: VOProduct) {
        purchaseProvider.setResult(product)
    }

    fun purchaseCurrentPlan() {
        // checkNotNull throws IllegalStateException if no OrdinaryStatus has arrived yet to fill
        // purchaseInfo.
        startPurchase(checkNotNull(purchaseInfo.value).month)
    }

    fun purchaseDefaultPlan() {
        startPurchase(checkNotNull(purchaseInfo.value).year.product)
    }

    fun startRestore() {
        isPurchasing = true
        purchaseProvider.restore()
    }

    override fun markInitialized() {
        super.markInitialized()
        // Registered without a lifecycle owner; onDestroy must remove it.
        purchaseProvider.state.observeForever(stateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        purchaseProvider.state.removeObserver(stateObserver)
    }
}
