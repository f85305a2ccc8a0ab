/*
 * Dagger factory creating a PurchaseController from a PurchaseFlow2 and a Credentials2. The
 * factory holds only providers. newInstance pulls one value from each provider and passes them to
 * the controller constructor, and get() repeats that for every request, so no controller is cached
 * here.
 */
package ru.yandex.blackwolf.purchase.platform;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;

public final class PurchaseCoordinatorFactory implements dagger.internal.Factory<PurchaseController> {
  private final Provider<ru.yandex.blackwolf.purchase.PurchaseFlow2> purchaseFlowProvider;

  private final Provider<Credentials2> credentialsProvider;

  public PurchaseCoordinatorFactory(
      Provider<ru.yandex.blackwolf.purchase.PurchaseFlow2> purchaseFlowProvider,
      Provider<Credentials2> credentialsProvider) {
    this.purchaseFlowProvider = purchaseFlowProvider;
    this.credentialsProvider = credentialsProvider;
  }

  public static PurchaseController newInstance(
      Provider<ru.yandex.blackwolf.purchase.PurchaseFlow2> purchaseFlow, Provider<Credentials2> credentials) {
    // The flow is resolved before the credentials, because Java evaluates constructor arguments
    // from left to right.
    return new PurchaseController(purchaseFlow.get(), credentials.get());
  }

  public static PurchaseCoordinatorFactory create(
      Provider<ru.yandex.blackwolf.purchase.PurchaseFlow2> purchaseFlowProvider, Provider<Credentials2> credentialsProvider) {
    return new PurchaseCoordinatorFactory(purchaseFlowProvider, credentialsProvider);
  }

  @Override
  public PurchaseController get() {
    return newInstance(purchaseFlowProvider, credentialsProvider);
  }
}
