/*
 * An immutable TransactionInfo that pairs a nullable purchase token with a Transaction.State.
 * Equality compares both fields.
 */
package ru.yandex.blackwolf.purchase.platform

import ru.yandex.blackwolf.purchase.data.Transaction

class PurchaseTransaction(
    private val purchaseToken: String?,
    private val status: Transaction.State
) : TransactionInfo {

    override fun getTransactionId(): String? {
        return purchaseToken
    }

    override fun getState(): Transaction.State {
        return status
    }

    /**
     * Equal only to another PurchaseTransaction with the same state and the same token; two null
     * tokens count as the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is PurchaseTransaction) {
            if (purchaseToken == other.purchaseToken && status == other.status) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // A null token hashes as 0, consistent with equals treating two null tokens as equal.
        var result = purchaseToken?.hashCode() ?: 0
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseTransaction(purchaseToken=$purchaseToken, status=$status)"
    }
}
