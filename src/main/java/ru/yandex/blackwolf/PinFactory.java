/*
 * Supplies a PinProtectedDelegateFactory by giving a PinProtectedActivityDelegateFactory to
 * AppModule.providePinProtectedDelegateFactory. get() runs through the Provider overload of
 * providePin, which resolves pinProvider once, and then into the value overload. There the module
 * builds the result and a null is rejected with NullPointerException. Nothing is cached between
 * calls.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.pin.PinProtectedActivityDelegateFactory;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;

public final class PinFactory implements Factory<PinProtectedDelegateFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<PinProtectedActivityDelegateFactory> pinProvider;
  public PinFactory(ru.yandex.blackwolf.AppModule module, Provider<PinProtectedActivityDelegateFactory> pinProvider) {
    this.module = module;
    this.pinProvider = pinProvider;
  }

  public static PinProtectedDelegateFactory providePin(AppModule module, Provider<PinProtectedActivityDelegateFactory> pinProvider) {
    return providePin(module, pinProvider.get());
  }

  public static PinProtectedDelegateFactory providePin(AppModule module, PinProtectedActivityDelegateFactory pinProvider) {
    return Preconditions.checkNotNull(module.providePinProtectedDelegateFactory(pinProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  /**
   * Only stores the two arguments; the provider and the module are first used in get().
   */
  public static PinFactory create(AppModule module, Provider<PinProtectedActivityDelegateFactory> pinProvider) {
    return new PinFactory(module, pinProvider);
  }

  @Override
  public PinProtectedDelegateFactory get() {
    return providePin(module, pinProvider);
  }
}
