/*
 * Dagger factory that builds a new InvalidatePinCodeCommandExecutor on each get, resolving the
 * PinCodeHelper provider at that moment; nothing is cached here.
 */
package ru.yandex.blackwolf.pin;

import javax.inject.Provider;

public final class InvalidatePinCodeCommandExecutorFactory implements dagger.internal.Factory {
  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  public InvalidatePinCodeCommandExecutorFactory(Provider<PinCodeHelper> pinCodeHelperProvider) {
    this.pinCodeHelperProvider = pinCodeHelperProvider;
  }

  /**
   * Calls the provider's get once per executor, so each executor holds whatever instance the
   * provider supplies then.
   */
  public static InvalidatePinCodeCommandExecutor newInstance(Provider<PinCodeHelper> pinCodeHelperProvider) {
    return new InvalidatePinCodeCommandExecutor(pinCodeHelperProvider.get());
  }

  public static InvalidatePinCodeCommandExecutorFactory create(
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    return new InvalidatePinCodeCommandExecutorFactory(pinCodeHelperProvider);
  }

  public InvalidatePinCodeCommandExecutor createExecutor() {
    return newInstance(pinCodeHelperProvider);
  }

  /**
   * Untyped entry point used through dagger.internal.Factory, so callers must cast the result.
   */
  @Override
  public Object get() {
    return createExecutor();
  }
}
