/*
 * Finalizes transactions, either reporting through a PurchaseCallback or driven by a
 * TransactionFinalizeFlow.Action.
 */
package ru.yandex.blackwolf.purchase.transactionFinalizer;

import ru.yandex.blackwolf.purchase.PurchaseCallback;

public interface ReceiptFinalizer {

	void finalizeTransaction(PurchaseCallback callback);

	void finalizeStoreTransaction(TransactionFinalizeFlow.Action action);

}
