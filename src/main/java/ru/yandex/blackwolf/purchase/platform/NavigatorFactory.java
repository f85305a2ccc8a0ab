/*
 * Dagger factory that assembles a GooglePlayStore from a StoreClient and a PurchaseNavigator. Both
 * providers are kept unresolved in fields and are only read inside newInstance. get() calls
 * newInstance on every request, so each request produces a fresh store.
 */
package ru.yandex.blackwolf.purchase.platform;

import javax.inject.Provider;

public final class NavigatorFactory implements dagger.internal.Factory<GooglePlayStore> {
  private final Provider<StoreClient> storeClientProvider;

  private final Provider<ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator> navigatorProvider;

  public NavigatorFactory(Provider<StoreClient> storeClientProvider,
      Provider<ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator> navigatorProvider) {
    this.storeClientProvider = storeClientProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static GooglePlayStore newInstance(Provider<StoreClient> storeClient,
      Provider<ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator> navigator) {
    // Values are passed in constructor order, the client first and the navigator second, and are
    // resolved in that same order.
    return new GooglePlayStore(storeClient.get(), navigator.get());
  }

  public static NavigatorFactory create(Provider<StoreClient> storeClientProvider,
      Provider<ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator> navigatorProvider) {
    return new NavigatorFactory(storeClientProvider, navigatorProvider);
  }

  @Override
  public GooglePlayStore get() {
    return newInstance(storeClientProvider, navigatorProvider);
  }
}
