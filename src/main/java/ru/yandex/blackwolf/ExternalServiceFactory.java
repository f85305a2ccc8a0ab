/*
 * Produces an AccountManager2 by asking a PassportModule instance to bind a PassportAccountManager
 * taken from a provider. Unlike the neighbouring factories, it holds a module object and calls an
 * instance method on it. get goes through the provider-taking create, which reads the manager and
 * calls the value-taking overload. A null binding throws NullPointerException with the message
 * below.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.account.AccountManager2;
import ru.yandex.account.PassportAccountManager;

public final class ExternalServiceFactory implements Factory<AccountManager2> {
  private final PassportModule externalServiceBuilder;

  private final Provider<PassportAccountManager> providerOfConfig;

  public ExternalServiceFactory(
      PassportModule externalServiceBuilder,
      Provider<PassportAccountManager> providerOfConfig) {
    this.externalServiceBuilder = externalServiceBuilder;
    this.providerOfConfig = providerOfConfig;
  }

  @Override
  public AccountManager2 get() {
    return create(externalServiceBuilder, providerOfConfig);
  }

  public static AccountManager2 create(
      PassportModule externalServiceBuilder,
      Provider<PassportAccountManager> providerOfConfig) {
    // The two create overloads differ only here: this one reads the provider on each call and then
    // delegates the binding and the null check to the overload below.
    return create(externalServiceBuilder, providerOfConfig.get());
  }

  public static AccountManager2 create(
      PassportModule externalServiceBuilder,
      PassportAccountManager config) {
    return Preconditions.checkNotNull(externalServiceBuilder.provideAccountBinding(config),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExternalServiceFactory createFactory(
      PassportModule externalServiceBuilder,
      Provider<PassportAccountManager> providerOfConfig) {
    return new ExternalServiceFactory(externalServiceBuilder, providerOfConfig);
  }
}
