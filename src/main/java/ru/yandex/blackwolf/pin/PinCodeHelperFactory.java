/*
 * Dagger factory for PinCodeHelper. It stores one provider per constructor argument and, on each
 * get, resolves all five and calls the package-private constructor. Nothing here caches the
 * helper, so each call yields a new instance.
 */
package ru.yandex.blackwolf.pin;

import android.content.SharedPreferences;

import javax.inject.Provider;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class PinCodeHelperFactory implements dagger.internal.Factory {
  private final Provider<AccountManager2> accountManagerProvider;

  /**
   * diskPrefsProvider and pinPrefsProvider share a type, so only their position in the constructor
   * and in newInstance keeps them apart; swapping them would put the enabled flag in the pin
   * preferences file and the corrupted flag in the disk one.
   */
  private final Provider<SharedPreferences> diskPrefsProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  private final Provider<StrictModeController> pinStoreProvider;

  private final Provider<SharedPreferences> pinPrefsProvider;

  public PinCodeHelperFactory(
      Provider<AccountManager2> accountManagerProvider,
      Provider<SharedPreferences> diskPrefsProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<StrictModeController> pinStoreProvider,
      Provider<SharedPreferences> pinPrefsProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.diskPrefsProvider = diskPrefsProvider;
    this.credentialsProvider = credentialsProvider;
    this.pinStoreProvider = pinStoreProvider;
    this.pinPrefsProvider = pinPrefsProvider;
  }

  /**
   * Calls each provider's get once per helper, in constructor-parameter order.
   */
  public static PinCodeHelper newInstance(
      Provider<AccountManager2> accountManagerProvider,
      Provider<SharedPreferences> diskPrefsProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<StrictModeController> pinStoreProvider,
      Provider<SharedPreferences> pinPrefsProvider) {
    return new PinCodeHelper(
    accountManagerProvider.get(), diskPrefsProvider.get(), credentialsProvider.get(), pinStoreProvider.get(), pinPrefsProvider.get());
  }

  public static PinCodeHelperFactory create(
      Provider<AccountManager2> accountManagerProvider,
      Provider<SharedPreferences> diskPrefsProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<StrictModeController> pinStoreProvider,
      Provider<SharedPreferences> pinPrefsProvider) {
    return new PinCodeHelperFactory(accountManagerProvider, diskPrefsProvider, credentialsProvider, pinStoreProvider, pinPrefsProvider);
  }

  /**
   * Typed form of get; every call builds a separate helper.
   */
  public PinCodeHelper createHelper() {
    return newInstance(accountManagerProvider, diskPrefsProvider, credentialsProvider, pinStoreProvider, pinPrefsProvider);
  }

  @Override
  public Object get() {
    return createHelper();
  }
}
