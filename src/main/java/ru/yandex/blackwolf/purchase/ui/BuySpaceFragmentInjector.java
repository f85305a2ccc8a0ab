/*
 * Static setters that place a PurchaseStatusPresenter provider and an InAppPurchaseToggle into
 * BuySpaceFragment fields. The toggle is stored as a resolved instance and the presenter as a
 * provider.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.InAppPurchaseToggle;

public final class BuySpaceFragmentInjector {
  public static void injectViewModel(BuySpaceFragment instance,
      Provider<PurchaseStatusPresenter> presenterFactory) {
    instance.buySpacePresenterFactory = presenterFactory;
  }

  public static void injectPresenter(BuySpaceFragment instance,
      InAppPurchaseToggle inAppPurchaseToggle) {
    instance.inAppPurchaseToggle = inAppPurchaseToggle;
  }
}
