/*
 * Holds the three values that identify a subscription purchase.
 */
package ru.yandex.blackwolf.purchase.platform

import com.android.billingclient.api.Purchase

data class Receipt(
    val subscriptionId: String,
    val token: String,
    val packageName: String
) {
    /**
     * Takes only the first SKU; an empty SKU list makes this throw.
     */
    constructor(purchase: Purchase) : this(purchase.skus[0], purchase.purchaseToken, purchase.packageName)
}
