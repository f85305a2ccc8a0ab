/*
 * Static setters, one per dependency, that assign injected values to EnterPinFragment's
 * package-visible fields. The fields stay null until these run, and the fragment reads them from
 * onActivityCreated onward.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Provider;

import ru.yandex.blackwolf.fingerprint.FingerprintHelper;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class EnterPinFragmentInjector {
  public static void injectDropAllAccountsProvider(EnterPinFragment instance,
      Provider<EnterPinFragment.DropAllAccounts> dropAllAccountsProvider) {
    // Stores the Provider itself, so the fragment only obtains a DropAllAccounts task when a
    // removal is confirmed.
    instance.dropAllAccountsProvider = dropAllAccountsProvider;
  }

  public static void injectFingerprintManager(EnterPinFragment instance,
      FingerprintHelper fingerprintManager) {
    // FingerprintHelper drives fingerprint state observation, authentication, restore and release
    // in the fragment.
    instance.fingerprintManager = fingerprintManager;
  }

  public static void injectFingerprintAvailability(EnterPinFragment instance,
      FingerprintHelper2 fingerprintAvailability) {
    // FingerprintHelper2 is consulted only by canUseFingerprint.
    instance.fingerprintAvailability = fingerprintAvailability;
  }

  public static void injectPinManager(EnterPinFragment instance, PinCodeHelper pinManager) {
    instance.pinManager = pinManager;
  }

  public static void injectPinSession(EnterPinFragment instance, PinLockController session) {
    // The PinLockController goes into the field named session.
    instance.session = session;
  }

  public static void injectFingerprintSettings(EnterPinFragment instance,
      SettingsManager fingerprintSettings) {
    // The SettingsManager holds the fingerprint-enabled flag that the fragment reads and writes.
    instance.fingerprintSettings = fingerprintSettings;
  }

  public static void injectStatsTracker(EnterPinFragment instance, AnalyticsAgent statsTracker) {
    instance.statsTracker = statsTracker;
  }
}
