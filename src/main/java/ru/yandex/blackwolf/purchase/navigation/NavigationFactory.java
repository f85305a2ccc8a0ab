/*
 * Dagger factory that builds an ActivityPurchaseNavigator around an ActivityRouter. get()
 * delegates to the static newInstance, which resolves the router provider at that moment, so every
 * get() yields a new navigator.
 */
package ru.yandex.blackwolf.purchase.navigation;

import javax.inject.Provider;

public final class NavigationFactory implements dagger.internal.Factory<ActivityPurchaseNavigator> {
  private final Provider<ru.yandex.blackwolf.routers.ActivityRouter> routerProvider;

  public NavigationFactory(Provider<ru.yandex.blackwolf.routers.ActivityRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static ActivityPurchaseNavigator newInstance(
      Provider<ru.yandex.blackwolf.routers.ActivityRouter> router) {
    return new ActivityPurchaseNavigator(router.get());
  }

  public static NavigationFactory create(Provider<ru.yandex.blackwolf.routers.ActivityRouter> router) {
    return new NavigationFactory(router);
  }

  @Override
  public ActivityPurchaseNavigator get() {
    return newInstance(routerProvider);
  }
}
