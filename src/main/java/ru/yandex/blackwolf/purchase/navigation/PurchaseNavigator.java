/*
 * Contract for moving the user onward for a given PurchaseSession.
 */
package ru.yandex.blackwolf.purchase.navigation;

import ru.yandex.blackwolf.purchase.platform.PurchaseSession;

public interface PurchaseNavigator {
  void navigate(PurchaseSession purchaseSession);
}
