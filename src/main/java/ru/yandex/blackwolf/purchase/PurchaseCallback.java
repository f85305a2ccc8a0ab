/*
 * Receives the purchase result as a PurchaseFlow.PurchaseAction2 value.
 */
package ru.yandex.blackwolf.purchase;

public interface PurchaseCallback {
	void onPurchase(PurchaseFlow.PurchaseAction2 resultCode);
}
