/*
 * Minimal transaction view: its identifier and its Transaction.State.
 */
package ru.yandex.blackwolf.purchase.platform;

import ru.yandex.blackwolf.purchase.data.Transaction;

public interface TransactionInfo {
  String getTransactionId();

  Transaction.State getState();
}
