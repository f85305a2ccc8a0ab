/*
 * Assigns the three dependencies of AddOrChangePinFragment straight into its fields, one static
 * setter per field, so each must run before the fragment reads that field.
 */
package ru.yandex.blackwolf.pin;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AddOrChangePinFragmentInjector {
  public static void injectPinManager(AddOrChangePinFragment instance, PinCodeHelper pinManager) {
    // The PinCodeHelper argument lands in the field named pinStorage.
    instance.pinStorage = pinManager;
  }

  public static void injectPinSession(AddOrChangePinFragment instance,
      PinLockController pinRepository) {
    instance.pinRepository = pinRepository;
  }

  public static void injectStatsTracker(AddOrChangePinFragment instance,
      AnalyticsAgent statsTracker) {
    instance.statsTracker = statsTracker;
  }
}
