/*
 * Declares a single no-argument action with no result, run through perform.
 */
package ru.yandex.blackwolf.purchase.ui.alerts;

public interface PurchaseAction2 {
    void perform();
}
