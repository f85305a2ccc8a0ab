package ru.yandex.blackwolf.purchase.uiSelector

import ru.yandex.blackwolf.purchase.PurchaseFlow
import ru.yandex.blackwolf.purchase.PurchaseFlow2
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.NotifyingProperty
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier

/**
 * Exposes the flow as the legacy PurchaseFlow.PurchaseState. Each model is mapped to UiState first
 * and then through PurchaseStateMapper.
 */
class UiStateHolder(private val flow: PurchaseFlow2) : Consumer<PurchaseFlow.PurchaseState> {

    private val listeners = ThreadLocalNotifier<PurchaseFlow.PurchaseState>()

    /**
     * Starts as IdleStatus before the flow's first emission. Only the flow observer below writes
     * it.
     */
    var state: PurchaseFlow.PurchaseState by NotifyingProperty<PurchaseFlow.PurchaseState>(
        PurchaseFlow.PurchaseState.IdleStatus()
    )
        private set

    init {
        flow.observe(this) { model ->
            val uiState = model.convertToUIState()
            // вот тут уже мы мапим на старое состояние
            val oldPlusVersion = PurchaseStateMapper.map(uiState)
            state = oldPlusVersion
        }
    }

    /**
     * The handle is the key for removeObserver, so keep the same object to unregister.
     */
    fun addObserver(handle: Any, closure: (PurchaseFlow.PurchaseState) -> Unit) {
        listeners.register(handle, closure)
    }

    override fun accept(value: PurchaseFlow.PurchaseState) {
        listeners.accept(value)
    }

    fun removeObserver(handle: Any) {
        listeners.unregister(handle)
    }

}
