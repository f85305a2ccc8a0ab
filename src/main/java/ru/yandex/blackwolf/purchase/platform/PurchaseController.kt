/*
 * Bridges a PurchaseFlow2 to PurchaseController2. Commands become UserAction objects sent through
 * onPurchase, and state is read from the flow's singleCardSelector. For non-anonymous credentials,
 * start subscribes once to the selector and mirrors each new state into LiveData, then sends
 * StateChangedAction and RefreshAction. reset posts to the main executor, which stops observing
 * and detaches the observer. With anonymous credentials, start and stop do nothing.
 */
package ru.yandex.blackwolf.purchase.platform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.purchase.PurchaseFlow
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow2
import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.state.StateResolver
import ru.yandex.blackwolf.util.AppExecutors

class PurchaseController @Inject constructor(
    private val purchaseFlow: PurchaseFlow2,
    credentials: Credentials2
) : PurchaseController2 {

    /**
     * Read once at construction, so later credential changes do not affect it.
     */
    private val needsLogin = !credentials.isAnonymous

    private var observing = false

    /**
     * Seeded with the selector's state at construction, so observers get a value before start
     * runs.
     */
    private val state = MutableLiveData(currentState())

    private val liveState: LiveData<PurchaseFlow.PurchaseState>
        get() = state

    override fun getState(): LiveData<PurchaseFlow.PurchaseState> {
        return liveState
    }

    private fun updateState(newState: PurchaseFlow.PurchaseState) {
        // Assigning value uses LiveData.setValue, which is only allowed on the main thread, so
        // selector updates must arrive there.
        state.value = newState
        notifyStateChanged()
    }

    override fun setResult(product: VOProduct) {
        purchaseFlow.onPurchase(PurchaseAction2.UserAction.PurchaseProductAction(product))
    }

    override fun start() {
        if (needsLogin) {
            // The observing flag keeps repeated start calls from adding a second observer.
            if (!observing) {
                observing = true
                purchaseFlow.singleCardSelector.addObserver(
                    this,
                    { updateState(it) }
                )
            }
        }
    }

    override fun stop() {
        if (needsLogin) {
            if (observing) {
                // Only re-sends the state-changed and refresh actions; the observer stays
                // attached.
                notifyStateChanged()
            }
        }
    }

    override fun isReady(): Boolean {
        // Ready only when the state is purchased and its resolved status is a subscription.
        // Example: a PurchasedStatus that resolves to another ProductStatus gives false.
        return when (val state = currentState()) {
            is PurchaseFlow.PurchaseState.PurchasedStatus -> {
                StateResolver.resolve(state.status) is PurchaseFlow.PurchaseState.ProductStatus.SubscriptionStatus
            }

            else -> {
                false
            }
        }
    }

    override fun restore() {
        purchaseFlow.onPurchase(PurchaseAction2.UserAction.RestoreAction2())
    }

    override fun reset() {
        // Runs on the main executor. StopObservingAction is sent before the observer is removed.
        AppExecutors.mainExecutor.execute {
            sendStopObserving()
        }
    }

    private fun sendStopObserving() {
        purchaseFlow.onPurchase(PurchaseAction2.UserAction.StopObservingAction())
        purchaseFlow.singleCardSelector.removeObserver(this)
    }

    private fun notifyStateChanged() {
        purchaseFlow.onPurchase(PurchaseAction2.UserAction.StateChangedAction())
        purchaseFlow.onPurchase(PurchaseAction2.UserAction.RefreshAction())
    }

    private fun currentState(): PurchaseFlow.PurchaseState {
        return purchaseFlow.singleCardSelector.state
    }
}
