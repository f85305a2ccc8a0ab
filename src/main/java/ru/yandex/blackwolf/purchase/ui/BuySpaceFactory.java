/*
 * Dagger factory for PurchaseFlowPresenter that combines a PurchaseController2 with
 * PurchaseMessages. The factory keeps only the two providers. newInstance resolves both and builds
 * a presenter, and get() calls it anew each time, so repeated requests give distinct presenters.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.purchase.platform.PurchaseController2;

public final class BuySpaceFactory implements dagger.internal.Factory<PurchaseFlowPresenter> {
  private final Provider<PurchaseController2> controllerProvider;

  private final Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages> messagesProvider;

  public BuySpaceFactory(Provider<PurchaseController2> controllerProvider,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages> messagesProvider) {
    this.controllerProvider = controllerProvider;
    this.messagesProvider = messagesProvider;
  }

  public static PurchaseFlowPresenter newInstance(Provider<PurchaseController2> controller,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages> messages) {
    // The controller is resolved before the messages, following Java's left-to-right evaluation of
    // constructor arguments.
    return new PurchaseFlowPresenter(controller.get(), messages.get());
  }

  public static BuySpaceFactory create(Provider<PurchaseController2> controllerProvider,
      Provider<ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages> messagesProvider) {
    return new BuySpaceFactory(controllerProvider, messagesProvider);
  }

  @Override
  public PurchaseFlowPresenter get() {
    return newInstance(controllerProvider, messagesProvider);
  }
}
