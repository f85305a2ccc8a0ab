/*
 * Dagger Factory producing a CredentialsEmailProvider around the CredentialsManager taken from its
 * provider. get goes through createState to the static newSmartRateState, which resolves the
 * provider on every call, so each get() builds a new CredentialsEmailProvider instead of reusing
 * one.
 */
package ru.yandex.blackwolf.smartrate;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;

public final class SmartRateStateFactory implements Factory<CredentialsEmailProvider> {
  private final Provider<CredentialsManager> credentialsProvider;

  public SmartRateStateFactory(Provider<CredentialsManager> credentialsProvider) {
    this.credentialsProvider = credentialsProvider;
  }

  public CredentialsEmailProvider createState() {
    return newSmartRateState(credentialsProvider);
  }

  public static CredentialsEmailProvider newSmartRateState(
      Provider<CredentialsManager> credentialsProvider) {
    return new CredentialsEmailProvider(credentialsProvider.get());
  }

  public static SmartRateStateFactory create(Provider<CredentialsManager> credentialsProvider) {
    return new SmartRateStateFactory(credentialsProvider);
  }

  @Override
  public CredentialsEmailProvider get() {
    return createState();
  }
}
