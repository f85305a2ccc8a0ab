/*
 * Drives receipt delivery for store transactions as a small state machine.
 * finalizeStoreTransaction folds each Action into an immutable Model, stores it, runs the new
 * model's pendingAction once and then clears it. That action sends the receipt, asks the store to
 * Finalize, restarts, or notifies the purchase flow. Network results re-enter
 * finalizeStoreTransaction with ReceiptSent or ReceiptFailed, so a Start is followed by one of
 * those when the send answers. A PurchaseCallback must be supplied through finalizeTransaction
 * before a WRONG_USER or UNAUTHORIZED failure is handled.
 */
package ru.yandex.blackwolf.purchase.transactionFinalizer

import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI
import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI.ExceptionReason
import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI.SendReceiptData
import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI.SendReceiptException
import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI.SendReceiptResult
import ru.yandex.blackwolf.purchase.PurchaseFlow
import ru.yandex.blackwolf.purchase.PurchaseCallback
import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.Transaction
import ru.yandex.blackwolf.purchase.network.StoreNames
import ru.yandex.blackwolf.purchase.store.StoreActor
import ru.yandex.blackwolf.purchase.store.StoreObserver
import ru.yandex.blackwolf.util.ValueListener

class TransactionFinalizeFlow(
    private val network: SendReceiptAPI,
    private val store: StoreObserver,
    private val log: ValueListener,
) : ReceiptFinalizer {

    private var purchaseFlow: PurchaseCallback? = null
    private var model = Model.EMPTY

    /**
     * Throws until finalizeTransaction has stored a callback.
     */
    fun getPurchaseFlow(): PurchaseCallback {
        return purchaseFlow
            ?: throw IllegalStateException("you should initialize purchase flow before using StoreFlow")
    }

    override fun finalizeTransaction(value: PurchaseCallback) {
        purchaseFlow = value
    }

    override fun finalizeStoreTransaction(
        action: Action,
    ) {
        log.requestValue(TAG) { "execute action: $action \n on state: $model" }

        val newState = when (action) {
            is Action.Start -> finalizeTransactions(
                model = model,
                transactions = action.transactions,
                product = action.product,
            )
            is Action.ReceiptSent -> finalizeTransactions(
                model = model,
            )
            is Action.ReceiptFailed -> handleReceiptFailure(
                model = model,
                reason = action.reason,
            )
        }
        // The model is stored before its pendingAction runs because that action may call
        // finalizeStoreTransaction again, and the nested call must see the new state, e.g.
        // ReceiptSent reading the transactions set by Start.
        model = newState

        model.pendingAction?.invoke()
        // Copies the current model, which after a re-entrant call is the nested result, so that
        // state is kept without its pendingAction.
        model = model.copy(
            pendingAction = null,
        )

        log.requestValue(TAG) { "executed action: $action \n with resolved state: $model" }
    }

    /**
     * ReceiptSent keeps the state and only queues a Finalize of the transactions stored by the
     * earlier Start.
     */
    private fun finalizeTransactions(
        model: Model,
    ) = model.copy(
        pendingAction = {
            store.onStoreEvent(
                StoreActor.Action.UserAction.Finalize(
                    transactions = model.transactionsReceived,
                )
            )
        },
    )

    private fun finalizeTransactions(
        model: Model,
        transactions: List<Transaction>,
        product: StoreProduct?,
    ) = model.copy(
        purchasedProduct = product,
        transactionsReceived = transactions,
        pendingAction = {
            val data = SendReceiptData(
                storeId = StoreNames.getStoreName(),
                productId = product?.id,
                bundleId = StoreNames.getDefaultStoreName(),
                currency = product?.currency,
                receipt = transactions.last().receiptData ?: RECEIPT_NOT_FOUND_STRING,
            )
            network.sendReceipt(data) { result ->
                when (result) {
                    is SendReceiptResult.Success -> {
                        finalizeStoreTransaction(
                            action = Action.ReceiptSent()
                        )
                    }
                    is SendReceiptResult.Failure -> {
                        val reason = result.reason
                        // A SendReceiptException supplies its own reason; any other error counts
                        // as OTHER, which restarts the send.
                        if (reason is SendReceiptException) {
                            finalizeStoreTransaction(
                                action = Action.ReceiptFailed(reason.reason)
                            )
                        } else {
                            finalizeStoreTransaction(
                                action = Action.ReceiptFailed(reason = ExceptionReason.OTHER)
                            )
                        }
                    }
                }
            }
        }
    )

    private fun handleReceiptFailure(
        model: Model,
        reason: ExceptionReason
    ): Model {
        // The restart closure reads the model passed in, not the cleared copy, which is why the
        // old transactions and product survive the reset.
        return if (reason == ExceptionReason.OTHER) {
            // reset the state and start over with the same transactions and product
            model.copy(
                purchasedProduct = null,
                transactionsReceived = emptyList(),
                transactionsFinalized = emptyList(),
                pendingAction = {
                    finalizeStoreTransaction(
                        action = Action.Start(
                            transactions = model.transactionsReceived,
                            product = model.purchasedProduct
                        )
                    )
                },
            )
        } else {
            // WRONG_USER and UNAUTHORIZED keep the state unchanged and only forward an event to
            // the purchase flow.
            model.copy(
                pendingAction = {
                    when (reason) {
                        ExceptionReason.WRONG_USER -> getPurchaseFlow().onPurchase(
                            PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NetworkShowWarningEvent()
                        )
                        ExceptionReason.UNAUTHORIZED -> getPurchaseFlow().onPurchase(
                            PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NetworkBlockFlowEvent()
                        )
                        // Unreachable, since OTHER takes the first branch above.
                        ExceptionReason.OTHER -> throw IllegalStateException("Already should be handled")
                    }
                }
            )
        }
    }

    /**
     * Immutable snapshot held between actions; pendingAction is the side effect a transition asks
     * for, run once by finalizeStoreTransaction.
     */
    data class Model(
        val purchasedProduct: StoreProduct?,
        val transactionsReceived: List<Transaction>,
        val transactionsFinalized: List<Transaction>,
        val pendingAction: (() -> Unit)?
    ) {
        companion object {
            /**
             * Starting state before any Start.
             */
            val EMPTY = Model(null, emptyList(), emptyList(), null)
        }
    }

    sealed class Action {
        data class Start(
            val transactions: List<Transaction>,
            val product: StoreProduct?,
        ) : Action()
        data class ReceiptSent(val id: String = "") : Action()
        data class ReceiptFailed(val reason: ExceptionReason) : Action()
    }

    companion object {
        private const val TAG = "TransactionFinalizeFlow"
        private const val RECEIPT_NOT_FOUND_STRING = "receipt_not_found"
    }
}
