package ru.yandex.blackwolf.purchase

import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction
import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.transactionFinalizer.ReceiptFinalizer

/**
 * Модель для хранения текущего контекста покупки PurchaseFlow
 *
 * @param products - все продукты, которые есть в системных магазинах
 * @param nativeSubscriptionFound - признак того, что найдена покупка, но она не является developerPayload нашего FlowPurchase
 * @param currentTransaction - текущая транзакция PurchaseFlow
 * @param isInitialized - PurchaseFlow был проинициализирован
 * @param finalizeFlows - Холдер обработчиков по завершению покупки
 *
 * @param actionsHistory - Все пользовательское действия в рамках работы с PurchaseFlow
 */
data class Model(

    val products: List<StoreProduct>? = null,
    val nativeSubscriptionFound: Boolean? = null,
    val currentTransaction: Transaction? = null,
    val isInitialized: Boolean = false,
    val currentAction: PurchaseAction = PurchaseAction.None(),
    val actionsHistory: MutableList<PurchaseAction> = mutableListOf(PurchaseAction.None()),
    val finalizeFlows: List<ReceiptFinalizer> = emptyList()
)
