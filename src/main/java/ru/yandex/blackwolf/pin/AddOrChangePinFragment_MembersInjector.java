package ru.yandex.blackwolf.pin;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Sets the package-private injected fields of AddOrChangePinFragment for the application component.
 */
public final class AddOrChangePinFragment_MembersInjector {
  private AddOrChangePinFragment_MembersInjector() {
  }

  public static void injectPinStorage(AddOrChangePinFragment instance, PinCodeHelper pinStorage) {
    instance.pinStorage = pinStorage;
  }

  public static void injectStatsTracker(AddOrChangePinFragment instance, AnalyticsAgent statsTracker) {
    instance.statsTracker = statsTracker;
  }

  public static void injectPinRepository(AddOrChangePinFragment instance, PinLockController pinRepository) {
    instance.pinRepository = pinRepository;
  }
}
