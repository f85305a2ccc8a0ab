/*
 * Holds one priced offer for display, copied from a store product without its title.
 */
package ru.yandex.blackwolf.purchase.data

import ru.yandex.blackwolf.purchase.platform.PurchaseProduct
import ru.yandex.blackwolf.purchase.platform.SubscriptionPeriod

data class VOProduct(
    val id: String,
    val price: Double,
    val currency: String,
    val duration: SubscriptionPeriod,
    val native: PurchaseProduct?
)
