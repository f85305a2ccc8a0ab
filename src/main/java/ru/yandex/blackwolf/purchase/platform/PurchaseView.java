/*
 * Display contract that a presenter drives for products, transactions, loading and error states;
 * it also reports the current product id.
 */
package ru.yandex.blackwolf.purchase.platform;

import java.util.List;

public interface PurchaseView {
  void showProductIds(List<String> list);

  void showProduct(PurchaseProduct purchaseProduct);

  String getProductId();

  void showTransactions(List<? extends TransactionInfo> list);

  void showLoading();

  void hideLoading();

  void showError();
}
