/*
 * Dagger factory for SubscriptionsPresenter, built from four dependencies: a PurchaseController2,
 * a RequestListener, a PurchaseAction2 and a CapacityInfoLiveData. The factory stores four
 * providers and resolves none of them until get(), which delegates to the static newInstance.
 * Because nothing is cached, each get() yields a new presenter tied to whatever each provider
 * returns at that moment.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.purchase.platform.PurchaseController2;

public final class SubscriptionsViewModelFactory implements dagger.internal.Factory<SubscriptionsPresenter> {
  private final Provider<PurchaseController2> purchaseControllerProvider;

  private final Provider<ru.yandex.blackwolf.service.RequestListener> requestListenerProvider;

  private final Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2> purchaseActionProvider;

  private final Provider<ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData> capacityInfoProvider;

  public SubscriptionsViewModelFactory(Provider<PurchaseController2> purchaseControllerProvider,
      Provider<ru.yandex.blackwolf.service.RequestListener> requestListenerProvider,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2> purchaseActionProvider,
      Provider<ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData> capacityInfoProvider) {
    this.purchaseControllerProvider = purchaseControllerProvider;
    this.requestListenerProvider = requestListenerProvider;
    this.purchaseActionProvider = purchaseActionProvider;
    this.capacityInfoProvider = capacityInfoProvider;
  }

  /**
   * Can also be called directly, without a factory instance, whenever the four providers are at
   * hand.
   */
  public static SubscriptionsPresenter newInstance(
      Provider<PurchaseController2> purchaseController,
      Provider<ru.yandex.blackwolf.service.RequestListener> requestListener,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2> purchaseAction,
      Provider<ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData> capacityInfo) {
    // Providers are resolved in parameter order, the controller first and the capacity info last;
    // an exception from any provider stops the presenter from being built.
    return new SubscriptionsPresenter(purchaseController.get(), requestListener.get(), purchaseAction.get(), capacityInfo.get());
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get() is called.
   */
  public static SubscriptionsViewModelFactory create(
      Provider<PurchaseController2> purchaseControllerProvider,
      Provider<ru.yandex.blackwolf.service.RequestListener> requestListenerProvider,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2> purchaseActionProvider,
      Provider<ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData> capacityInfoProvider) {
    return new SubscriptionsViewModelFactory(purchaseControllerProvider, requestListenerProvider, purchaseActionProvider, capacityInfoProvider);
  }

  @Override
  public SubscriptionsPresenter get() {
    return newInstance(purchaseControllerProvider, requestListenerProvider, purchaseActionProvider, capacityInfoProvider);
  }
}
