/*
 * Adapts a PurchaseRouterAdapter into a PurchaseAction2 with RouterUtils.asPurchaseAction,
 * resolving the adapter from its provider on each provide or get call.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.navigation.PurchaseRouterAdapter;
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2;

public final class ProvidePurchaseUiFactory implements dagger.internal.Factory {
  private final Provider<PurchaseRouterAdapter> adapterProvider;

  public ProvidePurchaseUiFactory(Provider<PurchaseRouterAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static PurchaseAction2 provideInstance(Provider<PurchaseRouterAdapter> adapterProvider) {
    return proxyProvide(adapterProvider.get());
  }

  /**
   * Throws NullPointerException with the given message if RouterUtils returns null, so a non-null
   * PurchaseAction2 is guaranteed.
   */
  public static PurchaseAction2 proxyProvide(PurchaseRouterAdapter adapter) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asPurchaseAction(adapter),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only captures the provider; nothing is built yet.
   */
  public static ProvidePurchaseUiFactory create(Provider<PurchaseRouterAdapter> adapterProvider) {
    return new ProvidePurchaseUiFactory(adapterProvider);
  }

  public PurchaseAction2 provide() {
    return provideInstance(adapterProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
