/*
 * Sets the PinLockController field on an EnterPinActivity instance.
 */
package ru.yandex.blackwolf.pin;

public final class EnterPinActivityInjector {
  public static void injectPinSession(EnterPinActivity instance, PinLockController pinRepository) {
    instance.pinRepository = pinRepository;
  }
}
