/*
 * Single-method callback that is handed a PurchaseNetworkService.PurchaseNetworkAction result.
 */
package ru.yandex.blackwolf.purchase.network;

public interface ReceiptCallback {

    void onResult(PurchaseNetworkService.PurchaseNetworkAction action);
}
