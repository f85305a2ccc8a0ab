package ru.yandex.blackwolf.purchase

import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.EmptyAction
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.datasources.StoreCards
import ru.yandex.blackwolf.purchase.transactionFinalizer.ReceiptFinalizer

/**
 * Context of the cards purchase flow (PurchaseFlow2): the same as Model, but holds store cards instead of a product list; null cards or
 * flag means not yet loaded, and history starts with one EmptyAction.
 */
data class CardsPurchaseModel(

    val cards: StoreCards? = null,
    val nativeSubscriptionFound: Boolean? = null,
    val currentTransaction: Transaction? = null,
    val isInitialized: Boolean = false,
    val currentAction: PurchaseAction2 = EmptyAction(),
    val actionsHistory: MutableList<PurchaseAction2> = mutableListOf(EmptyAction()),
    val finalizeFlows: List<ReceiptFinalizer> = emptyList()
)
