/*
 * Bridges the billing library's purchase-update listener interface to a plain function, forwarding
 * each result and possibly null purchase list unchanged.
 */
package ru.yandex.blackwolf.purchase.platform

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal class PurchasesUpdatedAdapter(private val delegate: (billingResult: BillingResult, purchases: List<Purchase>?) -> Unit) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        delegate(billingResult, purchases)
    }
}
