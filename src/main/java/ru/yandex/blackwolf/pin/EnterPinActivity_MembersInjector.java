package ru.yandex.blackwolf.pin;

/**
 * Sets the package-private injected fields of EnterPinActivity for the application component.
 */
public final class EnterPinActivity_MembersInjector {
  private EnterPinActivity_MembersInjector() {
  }

  public static void injectPinRepository(EnterPinActivity instance, PinLockController pinRepository) {
    instance.pinRepository = pinRepository;
  }
}
