/*
 * Static helper that assigns the SubscriptionsPresenter provider into the presenterFactory field
 * of SubscriptionsFragment.
 */
package ru.yandex.blackwolf.purchase.ui;

import javax.inject.Provider;

public final class SubscriptionsFragmentInjector {
  public static void injectViewModel(SubscriptionsFragment instance,
      Provider<SubscriptionsPresenter> presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
