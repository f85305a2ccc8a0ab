/*
 * Builds EnterPinFragment.DropAllAccounts logout tasks from a Fragment provider and a
 * PinCodeHelper provider. Both get and createDropAllAccounts route to the static
 * newDropAllAccounts, which asks each provider for a value on every call, so each call constructs
 * a new task.
 */
package ru.yandex.blackwolf.pin;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

public final class DropAllAccountsFactory implements dagger.internal.Factory {
  private final Provider<Fragment> dropAllAccountsFactoryProvider;

  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  public DropAllAccountsFactory(Provider<Fragment> dropAllAccountsFactoryProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    this.dropAllAccountsFactoryProvider = dropAllAccountsFactoryProvider;
    this.pinCodeHelperProvider = pinCodeHelperProvider;
  }

  @Override
  public Object get() {
    return createDropAllAccounts();
  }

  public static DropAllAccountsFactory create(Provider<Fragment> dropAllAccountsFactoryProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    return new DropAllAccountsFactory(dropAllAccountsFactoryProvider, pinCodeHelperProvider);
  }

  public EnterPinFragment.DropAllAccounts createDropAllAccounts() {
    return newDropAllAccounts(dropAllAccountsFactoryProvider, pinCodeHelperProvider);
  }

  public static EnterPinFragment.DropAllAccounts newDropAllAccounts(
      Provider<Fragment> dropAllAccountsFactoryProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    // The providers are queried here rather than in the constructor, so the task receives whatever
    // fragment and helper they supply at the moment the task is requested.
    return new EnterPinFragment.DropAllAccounts(dropAllAccountsFactoryProvider.get(),
        pinCodeHelperProvider.get());
  }
}
