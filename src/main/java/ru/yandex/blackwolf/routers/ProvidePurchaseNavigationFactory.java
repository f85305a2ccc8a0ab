/*
 * Presents an ActivityPurchaseNavigator as a PurchaseNavigator through
 * RouterUtils.asPurchaseNavigator, obtaining the navigator from its provider each time provide or
 * get runs.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.purchase.navigation.ActivityPurchaseNavigator;
import ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator;

public final class ProvidePurchaseNavigationFactory implements dagger.internal.Factory {
  private final Provider<ActivityPurchaseNavigator> navigatorProvider;

  public ProvidePurchaseNavigationFactory(Provider<ActivityPurchaseNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static PurchaseNavigator provideInstance(Provider<ActivityPurchaseNavigator> navigatorProvider) {
    return proxyProvide(navigatorProvider.get());
  }

  /**
   * Dagger's checkNotNull makes a null result fail fast with NullPointerException and the given
   * message rather than reaching callers.
   */
  public static PurchaseNavigator proxyProvide(ActivityPurchaseNavigator navigator) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asPurchaseNavigator(navigator),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The provider is kept unresolved here; resolution happens in provideInstance on each call.
   */
  public static ProvidePurchaseNavigationFactory create(Provider<ActivityPurchaseNavigator> navigatorProvider) {
    return new ProvidePurchaseNavigationFactory(navigatorProvider);
  }

  public PurchaseNavigator provide() {
    return provideInstance(navigatorProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
