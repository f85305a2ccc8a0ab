/*
 * Builds a PinProtectedActivityDelegate for one activity, obtaining a PinLockController and a
 * RequestListener from their providers for each new delegate. The interface method create passes
 * through createDelegate to newDelegate.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

public final class PinProtectedActivityDelegateFactory implements PinProtectedDelegateFactory {

  private final Provider<PinLockController> lockControllerProvider;
  private final Provider<RequestListener> serviceHubProvider;

  @Inject
  public PinProtectedActivityDelegateFactory(Provider<PinLockController> lockControllerProvider,
      Provider<RequestListener> serviceHubProvider) {
    this.lockControllerProvider = lockControllerProvider;
    this.serviceHubProvider = serviceHubProvider;
  }

  public PinProtectedActivityDelegate newDelegate(FragmentActivity activity,
      Bundle savedInstanceState) {
    // The providers are resolved for each delegate, so the controller comes from the Singleton
    // binding in PinModule, while the listener is whatever its provider returns at that moment.
    return new PinProtectedActivityDelegate(activity, savedInstanceState, lockControllerProvider.get(),
        serviceHubProvider.get());
  }

  /**
   * Returns the narrower interface type for callers that only know PinProtectedDelegateFactory.
   */
  @Override
  public PinProtectedDelegate create(FragmentActivity activity,
      Bundle savedInstanceState) {
    return createDelegate(activity, savedInstanceState);
  }

  public PinProtectedActivityDelegate createDelegate(FragmentActivity activity,
      Bundle savedInstanceState) {
    return newDelegate(activity, savedInstanceState);
  }
}
