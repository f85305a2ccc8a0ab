package ru.yandex.blackwolf.purchase.uiSelector

import ru.yandex.blackwolf.purchase.PurchaseFlow2
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.NotifyingProperty
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier

/**
 * Holds the latest UiState derived from each flow update. It registers itself as an observer
 * of the flow during construction.
 */
class UiCardsStateHolder(private val flow: PurchaseFlow2) : Consumer<UiState> {

    private val listeners = ThreadLocalNotifier<UiState>()


    /**
     * Assigning this property notifies through NotifyingProperty. It starts empty until the flow
     * first emits.
     */
    private var state: UiState by NotifyingProperty<UiState>(UiState.EmptyState())

    init {
        flow.observe(this) { model ->
            val uiState = model.convertToUIState()
            state = uiState
        }
    }

    override fun accept(value: UiState) {
        listeners.accept(value)
    }

}
