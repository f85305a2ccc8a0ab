package ru.yandex.blackwolf.pin;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.strictmode.StrictModeController;

/**
 * Builds PinCodeHelper through its package-private constructor for the application component.
 */
public final class PinCodeHelper_Factory implements Factory<PinCodeHelper> {
  private final Provider<AccountManager2> accountManagerProvider;
  private final Provider<SharedPreferences> diskPrefsProvider;
  private final Provider<CredentialsManager> credentialsProvider;
  private final Provider<StrictModeController> pinStoreProvider;
  private final Provider<SharedPreferences> pinPrefsProvider;

  public PinCodeHelper_Factory(Provider<AccountManager2> accountManagerProvider, Provider<SharedPreferences> diskPrefsProvider, Provider<CredentialsManager> credentialsProvider, Provider<StrictModeController> pinStoreProvider, Provider<SharedPreferences> pinPrefsProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.diskPrefsProvider = diskPrefsProvider;
    this.credentialsProvider = credentialsProvider;
    this.pinStoreProvider = pinStoreProvider;
    this.pinPrefsProvider = pinPrefsProvider;
  }

  @Override
  public PinCodeHelper get() {
    return newInstance(accountManagerProvider.get(), diskPrefsProvider.get(), credentialsProvider.get(), pinStoreProvider.get(), pinPrefsProvider.get());
  }

  public static PinCodeHelper_Factory create(Provider<AccountManager2> accountManagerProvider, Provider<SharedPreferences> diskPrefsProvider, Provider<CredentialsManager> credentialsProvider, Provider<StrictModeController> pinStoreProvider, Provider<SharedPreferences> pinPrefsProvider) {
    return new PinCodeHelper_Factory(accountManagerProvider, diskPrefsProvider, credentialsProvider, pinStoreProvider, pinPrefsProvider);
  }

  public static PinCodeHelper newInstance(AccountManager2 accountManager, SharedPreferences diskPrefs, CredentialsManager credentials, StrictModeController pinStore, SharedPreferences pinPrefs) {
    return new PinCodeHelper(accountManager, diskPrefs, credentials, pinStore, pinPrefs);
  }
}
