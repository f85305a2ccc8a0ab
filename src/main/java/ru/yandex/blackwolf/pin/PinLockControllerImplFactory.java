/*
 * Dagger factory that creates a new PinLockControllerImpl on each get, resolving the settings,
 * credentials and PinCodeHelper providers at that moment. Nothing is cached here.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;

public final class PinLockControllerImplFactory implements dagger.internal.Factory {
  /**
   * Supplies the pin timeout, which the controller reads once in its constructor.
   */
  private final Provider<DeveloperSettings> timeoutConfigProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  public PinLockControllerImplFactory(
      Provider<DeveloperSettings> timeoutConfigProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    this.timeoutConfigProvider = timeoutConfigProvider;
    this.credentialsProvider = credentialsProvider;
    this.pinCodeHelperProvider = pinCodeHelperProvider;
  }

  public static PinLockControllerImpl newInstance(
      Provider<DeveloperSettings> timeoutConfigProvider,
      Provider<CredentialsManager> credentialsProvider, Provider<PinCodeHelper> pinCodeHelperProvider) {
    // The constructor reads the timeout and expires the timer, so each instance built here starts
    // expired and keeps its own timer state.
    return new PinLockControllerImpl(timeoutConfigProvider.get(), credentialsProvider.get(), pinCodeHelperProvider.get());
  }

  public static PinLockControllerImplFactory create(
      Provider<DeveloperSettings> timeoutConfigProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    return new PinLockControllerImplFactory(timeoutConfigProvider, credentialsProvider, pinCodeHelperProvider);
  }

  /**
   * Typed form of get; every call gives a separate controller.
   */
  public PinLockControllerImpl createPinLockController() {
    return newInstance(timeoutConfigProvider, credentialsProvider, pinCodeHelperProvider);
  }

  @Override
  public Object get() {
    return createPinLockController();
  }
}
