/*
 * Callback set for purchase lifecycle events and for the delivery of loaded product and
 * transaction lists.
 */
package ru.yandex.blackwolf.purchase.platform;

import java.util.List;

public interface PurchaseListener {
  void onStart();

  void onProductsLoaded(List<? extends PurchaseProduct> list);

  void onStop();

  void onTransactionsLoaded(List<? extends TransactionInfo> list);

  void onRetry();

  void onDispose();
}
