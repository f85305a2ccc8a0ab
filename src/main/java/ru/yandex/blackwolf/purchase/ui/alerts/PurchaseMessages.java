/*
 * Lists the six purchase-related messages a presenter can show. PurchaseMessagePresenter
 * implements each one by opening a keyed screen.
 */
package ru.yandex.blackwolf.purchase.ui.alerts;

public interface PurchaseMessages {
    void showBuySpace();

    void showLoading();

    void showMarriedWithAnother();

    void showPurchasedDeferredError();

    void showSubscriptionSettings();

    void showUnauthorized();
}
