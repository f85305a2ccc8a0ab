/*
 * Listener that receives StoreActor.Action values through a single callback.
 */
package ru.yandex.blackwolf.purchase.store;

public interface StoreObserver {
  void onStoreEvent(StoreActor.Action action);
}
