/*
 * Receives a StoreFlow.StoreAction describing a change of store state.
 */
package ru.yandex.blackwolf.purchase;

public interface PurchaseListener {
    void onStateChanged(StoreFlow.StoreAction action);

}
