/*
 * Dagger factory that exposes PinModule.providePinLockController. It resolves the
 * PinLockControllerImpl provider on each get and throws a NullPointerException with a fixed
 * message if the module returns null.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Provider;

public final class PinModuleLockControllerFactory implements dagger.internal.Factory {
  private final PinModule module;

  private final Provider<PinLockControllerImpl> pinLockControllerProvider;

  public PinModuleLockControllerFactory(PinModule module,
      Provider<PinLockControllerImpl> pinLockControllerProvider) {
    this.module = module;
    this.pinLockControllerProvider = pinLockControllerProvider;
  }

  /**
   * The argument is cast before the module is called, so anything other than a
   * PinLockControllerImpl fails with ClassCastException.
   */
  public static PinLockController providePinLockController(PinModule instance,
      Object electionControllerImpl) {
    return dagger.internal.Preconditions.checkNotNull(instance.providePinLockController((PinLockControllerImpl) electionControllerImpl), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the provider first, then delegates to the Object overload.
   */
  public static PinLockController providePinLockController(PinModule instance,
      Provider<PinLockControllerImpl> electionControllerProvider) {
    return providePinLockController(instance, electionControllerProvider.get());
  }

  public static PinModuleLockControllerFactory create(PinModule module,
      Provider<PinLockControllerImpl> electionControllerProvider) {
    return new PinModuleLockControllerFactory(module, electionControllerProvider);
  }

  public PinLockController createPinLockController() {
    return providePinLockController(module, pinLockControllerProvider);
  }

  @Override
  public Object get() {
    return createPinLockController();
  }
}
