/*
 * Implements PurchaseController2 with no effect. Its state LiveData stays at the initial
 * IdleStatus, each command is ignored, and isReady reports false.
 */
package ru.yandex.blackwolf.purchase.platform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.yandex.blackwolf.purchase.PurchaseFlow
import ru.yandex.blackwolf.purchase.data.VOProduct

class NoOpPurchaseController @Inject constructor() : PurchaseController2 {

    /**
     * Created once with IdleStatus and never written afterward, so observers only ever see that
     * value.
     */
    private val state: LiveData<PurchaseFlow.PurchaseState> = MutableLiveData<PurchaseFlow.PurchaseState>(
        PurchaseFlow.PurchaseState.IdleStatus())

    override fun getState(): LiveData<PurchaseFlow.PurchaseState> {
        return state
    }

    override fun setResult(product: VOProduct) {
        // Do nothing
    }

    override fun start() {
        // Do nothing
    }

    override fun stop() {
        // Do nothing
    }

    /**
     * Always false, so callers never treat this controller as ready.
     */
    override fun isReady(): Boolean {
        return false
    }

    override fun restore() {
        // Do nothing
    }

    override fun reset() {
        // Do nothing
    }
}
