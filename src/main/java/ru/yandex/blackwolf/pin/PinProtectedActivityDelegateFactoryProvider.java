/*
 * Dagger factory for PinProtectedActivityDelegateFactory: each get creates a new factory object
 * that holds the same two providers, still unresolved.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

public final class PinProtectedActivityDelegateFactoryProvider implements dagger.internal.Factory {
  private final Provider<PinLockController> controllerProvider;

  private final Provider<RequestListener> serviceHubProvider;

  public PinProtectedActivityDelegateFactoryProvider(Provider<PinLockController> controllerProvider,
      Provider<RequestListener> serviceHubProvider) {
    this.controllerProvider = controllerProvider;
    this.serviceHubProvider = serviceHubProvider;
  }

  public static PinProtectedActivityDelegateFactory newInstance(
      Provider<PinLockController> controllerProvider, Provider<RequestListener> serviceHubProvider) {
    // The providers are passed on as they are, so the controller and listener are looked up only
    // when a delegate is created.
    return new PinProtectedActivityDelegateFactory(controllerProvider, serviceHubProvider);
  }

  public static PinProtectedActivityDelegateFactoryProvider create(
      Provider<PinLockController> controllerProvider, Provider<RequestListener> serviceHubProvider) {
    return new PinProtectedActivityDelegateFactoryProvider(controllerProvider, serviceHubProvider);
  }

  public PinProtectedActivityDelegateFactory createDelegateFactory() {
    return newInstance(controllerProvider, serviceHubProvider);
  }

  /**
   * Untyped entry point used through dagger.internal.Factory.
   */
  @Override
  public Object get() {
    return createDelegateFactory();
  }
}
