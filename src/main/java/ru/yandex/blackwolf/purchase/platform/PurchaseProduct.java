/*
 * Read-only view of a store product: its identifier, its price with currency, its period and its
 * title.
 */
package ru.yandex.blackwolf.purchase.platform;

public interface PurchaseProduct {
  String getSku();

  double getPrice();

  String getCurrency();

  SubscriptionPeriod getPeriod();

  String getTitle();
}
