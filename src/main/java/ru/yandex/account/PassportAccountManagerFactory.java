/*
 * Builds PassportAccountManager instances from five javax.inject providers for the dagger Factory
 * interface. get() delegates to createManager, which calls newInstance. That method asks every
 * provider once and passes the results to the package-private constructor, so each get() yields a
 * new manager rather than a cached one. The static create method only stores the providers without
 * calling any of them, so nothing is resolved until get() is invoked.
 */
package ru.yandex.account;

import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassportAccountManagerFactory implements Factory {
  private final Provider<PassportApi> apiProvider;
  private final Provider<PassportLoginProperties.Builder> loginBuilderProvider;
  private final Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider;
  private final Provider<PassportFilter> filterProvider;
  private final Provider<PassportEnvironment> environmentProvider;

  public PassportAccountManagerFactory(Provider<PassportApi> apiProvider,
      Provider<PassportLoginProperties.Builder> loginBuilderProvider,
      Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider,
      Provider<PassportFilter> filterProvider,
      Provider<PassportEnvironment> environmentProvider) {
    this.apiProvider = apiProvider;
    this.loginBuilderProvider = loginBuilderProvider;
    this.autoLoginBuilderProvider = autoLoginBuilderProvider;
    this.filterProvider = filterProvider;
    this.environmentProvider = environmentProvider;
  }

  public static PassportAccountManager newInstance(Provider<PassportApi> apiProvider,
      Provider<PassportLoginProperties.Builder> loginBuilderProvider,
      Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider,
      Provider<PassportFilter> filterProvider,
      Provider<PassportEnvironment> environmentProvider) {
    // Provider order must match the constructor's parameters: api, login builder, auto-login
    // builder, filter, environment.
    return new PassportAccountManager(apiProvider.get(), loginBuilderProvider.get(), autoLoginBuilderProvider.get(), filterProvider.get(), environmentProvider.get());
  }

  public static PassportAccountManagerFactory create(Provider<PassportApi> apiProvider,
      Provider<PassportLoginProperties.Builder> loginBuilderProvider,
      Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider,
      Provider<PassportFilter> filterProvider,
      Provider<PassportEnvironment> environmentProvider) {
    return new PassportAccountManagerFactory(apiProvider, loginBuilderProvider, autoLoginBuilderProvider, filterProvider, environmentProvider);
  }

  public PassportAccountManager createManager() {
    return newInstance(apiProvider, loginBuilderProvider, autoLoginBuilderProvider, filterProvider, environmentProvider);
  }

  @Override
  public Object get() {
    return createManager();
  }
}
