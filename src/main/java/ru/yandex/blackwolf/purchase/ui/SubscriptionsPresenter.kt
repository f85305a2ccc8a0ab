/*
 * Backs the subscriptions screen. On construction it requests a capacity fetch and calls stop on
 * the purchase controller. It exposes capacity data for the fragment to observe, and it passes
 * feedback and restore actions on to the router and the controller.
 */
package ru.yandex.blackwolf.purchase.ui

import androidx.lifecycle.LiveData
import javax.inject.Inject
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommandRequest
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2
import ru.yandex.blackwolf.remote.CapacityInfo
import ru.yandex.blackwolf.service.RequestListener

internal class SubscriptionsPresenter @Inject constructor(
    private val purchaseProvider: PurchaseController2,
    private val commandStarter: RequestListener,
    private val router: PurchaseAction2,
    capacityInfoLiveData: CapacityInfoLiveData
) : Presenter() {

    /**
     * Exposed as read-only LiveData, so views cannot set values.
     */
    val capacityInfo: LiveData<CapacityInfo> = capacityInfoLiveData

    init {
        // Runs once for each presenter instance, so a reused presenter does not fetch again.
        commandStarter.onRequest(FetchCapacityInfoCommandRequest())
        purchaseProvider.stop()
    }

    fun openFeedback() {
        router.perform()
    }

    fun restorePurchases() {
        purchaseProvider.restore()
    }
}
