/*
 * Wraps one store transaction with its state, an optional receipt and a weakly held platform
 * transaction. Equality and hash depend only on the object that holder returns, so two
 * transactions are equal when they hold the same platform object, and two whose holders both
 * return null are equal and hash to 0.
 */
package ru.yandex.blackwolf.purchase.data

import ru.yandex.blackwolf.purchase.platform.TransactionInfo
import ru.yandex.blackwolf.util.WeakHolder

class Transaction(
    private val id: String?,
    val state: Transaction.State,
    val receiptData: String?,
    val native: WeakHolder<TransactionInfo>
) {

    enum class State {
        PURCHASING, PURCHASED, FAILED, RESTORED, DEFERRED;

        fun isBought(): Boolean {
            // DEFERRED counts as bought together with PURCHASED; RESTORED does not.
            return this == PURCHASED || this == DEFERRED
        }

        fun isFailed(): Boolean {
            return this == FAILED
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this::class != other::class) return false

        other as Transaction

        if (native.get() != other.native.get()) return false

        return true
    }

    override fun hashCode(): Int {
        return native.get()?.hashCode() ?: 0
    }

    override fun toString(): String {
        // Shows only whether a receipt exists, not its contents; id is left out.
        return "Transaction(state = $state, receiptPresent = ${receiptData != null}, native = $native)"
    }
}
