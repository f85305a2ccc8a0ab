/*
 * Converts store purchases into transactions that still need handling: pending ones become
 * deferred, unacknowledged ones become purchased, and the rest are dropped.
 */
package ru.yandex.blackwolf.purchase.platform

import com.android.billingclient.api.Purchase
import ru.yandex.blackwolf.purchase.data.Transaction

object PurchaseMapper {

    fun toTransactions(purchases: List<Purchase>): List<PurchaseTransaction> {
        val result = ArrayList<PurchaseTransaction>()
        for (purchase in purchases) {
            // Null results from toTransaction are skipped, so a list of only acknowledged,
            // non-pending purchases maps to an empty list.
            toTransaction(purchase)?.also {
                result.add(it)
            }
        }
        return result
    }

    private fun toTransaction(purchase: Purchase): PurchaseTransaction? {
        return when {
            purchase.purchaseState == 2 -> PurchaseTransaction(purchase.purchaseToken, Transaction.State.DEFERRED) // Pending
            // This is checked after the state-2 test, so a pending purchase is deferred whether or
            // not it is acknowledged.
            !purchase.isAcknowledged -> PurchaseTransaction(purchase.purchaseToken, Transaction.State.PURCHASED) // Not acknowledged
            else -> null
        }
    }

    /**
     * The single failure entry carries no purchase token.
     */
    fun failedTransactions(): List<PurchaseTransaction> = listOf(
        PurchaseTransaction(
            null,
            Transaction.State.FAILED
        )
    )
}
