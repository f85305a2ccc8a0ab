/*
 * Dagger factory creating a PurchaseStatusPresenter around a PurchaseController2. get() routes
 * through newInstance and no result is cached, so every request builds a new presenter.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.purchase.platform.PurchaseController2;

public final class BuySpaceStateFactory implements dagger.internal.Factory<PurchaseStatusPresenter> {
  private final Provider<PurchaseController2> purchaseControllerProvider;

  public BuySpaceStateFactory(Provider<PurchaseController2> purchaseControllerProvider) {
    this.purchaseControllerProvider = purchaseControllerProvider;
  }

  public static PurchaseStatusPresenter newInstance(
      Provider<PurchaseController2> purchaseController) {
    // The controller provider is queried here on each call, so its own scoping decides whether
    // presenters share one controller.
    return new PurchaseStatusPresenter(purchaseController.get());
  }

  public static BuySpaceStateFactory create(
      Provider<PurchaseController2> purchaseControllerProvider) {
    return new BuySpaceStateFactory(purchaseControllerProvider);
  }

  @Override
  public PurchaseStatusPresenter get() {
    return newInstance(purchaseControllerProvider);
  }
}
