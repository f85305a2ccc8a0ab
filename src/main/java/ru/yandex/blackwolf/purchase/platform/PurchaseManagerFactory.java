/*
 * Dagger factory that builds a StoreClient from Diagnostics, a NetworkPurchaseGate and an Android
 * Context. It stores the three providers untouched. Each get() goes through newInstance, which
 * resolves every provider once and hands the values to the StoreClient constructor.
 */
package ru.yandex.blackwolf.purchase.platform;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Diagnostics;

public final class PurchaseManagerFactory implements dagger.internal.Factory<StoreClient> {
  private final Provider<Diagnostics> diagnosticsProvider;

  private final Provider<NetworkPurchaseGate> gateProvider;

  private final Provider<Context> contextProvider;

  public PurchaseManagerFactory(Provider<Diagnostics> diagnosticsProvider,
      Provider<NetworkPurchaseGate> gateProvider, Provider<Context> contextProvider) {
    this.diagnosticsProvider = diagnosticsProvider;
    this.gateProvider = gateProvider;
    this.contextProvider = contextProvider;
  }

  public static StoreClient newInstance(Provider<Diagnostics> diagnosticsProvider,
      Provider<NetworkPurchaseGate> gate, Provider<Context> contextProvider) {
    // Resolution order is diagnostics, then gate, then context; if an earlier provider throws, the
    // later ones are never asked.
    return new StoreClient(diagnosticsProvider.get(), gate.get(), contextProvider.get());
  }

  public static PurchaseManagerFactory create(Provider<Diagnostics> diagnosticsProvider,
      Provider<NetworkPurchaseGate> gateProvider, Provider<Context> contextProvider) {
    return new PurchaseManagerFactory(diagnosticsProvider, gateProvider, contextProvider);
  }

  @Override
  public StoreClient get() {
    return newInstance(diagnosticsProvider, gateProvider, contextProvider);
  }
}
