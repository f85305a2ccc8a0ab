/*
 * Describes one store product with its price, currency, subscription period, title and optional
 * platform object.
 */
package ru.yandex.blackwolf.purchase.data

import ru.yandex.blackwolf.purchase.platform.PurchaseProduct
import ru.yandex.blackwolf.purchase.platform.SubscriptionPeriod

data class StoreProduct(
    val id: String,
    val price: Double,
    val currency: String,
    val duration: SubscriptionPeriod,
    val title: String,
    val native: PurchaseProduct?
)
