/*
 * Static helpers that assign dependencies straight into BuySpaceActivity fields, so those fields
 * must be reachable from this package and must be set before the activity uses them.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Diagnostics;

public final class BuySpaceActivityInjector {
  public static void injectViewModel(BuySpaceActivity instance,
      Provider<PurchaseFlowPresenter> presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  public static void injectPresenter(BuySpaceActivity instance,
      ru.zenvinex.Cicerone<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter> cicerone) {
    instance.cicerone = cicerone;
  }

  /**
   * The Diagnostics value is stored in the field named preferences.
   */
  public static void injectUtil(BuySpaceActivity instance, Diagnostics diagnostics) {
    instance.preferences = diagnostics;
  }
}
