package ru.yandex.account;

import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds PassportAccountManager through its package-private constructor for the application component.
 */
public final class PassportAccountManager_Factory implements Factory<PassportAccountManager> {
  private final Provider<PassportApi> apiProvider;
  private final Provider<PassportLoginProperties.Builder> loginBuilderProvider;
  private final Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider;
  private final Provider<PassportFilter> filterProvider;
  private final Provider<PassportEnvironment> environmentProvider;

  public PassportAccountManager_Factory(Provider<PassportApi> apiProvider, Provider<PassportLoginProperties.Builder> loginBuilderProvider, Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider, Provider<PassportFilter> filterProvider, Provider<PassportEnvironment> environmentProvider) {
    this.apiProvider = apiProvider;
    this.loginBuilderProvider = loginBuilderProvider;
    this.autoLoginBuilderProvider = autoLoginBuilderProvider;
    this.filterProvider = filterProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public PassportAccountManager get() {
    return newInstance(apiProvider.get(), loginBuilderProvider.get(), autoLoginBuilderProvider.get(), filterProvider.get(), environmentProvider.get());
  }

  public static PassportAccountManager_Factory create(Provider<PassportApi> apiProvider, Provider<PassportLoginProperties.Builder> loginBuilderProvider, Provider<PassportAutoLoginProperties.Builder> autoLoginBuilderProvider, Provider<PassportFilter> filterProvider, Provider<PassportEnvironment> environmentProvider) {
    return new PassportAccountManager_Factory(apiProvider, loginBuilderProvider, autoLoginBuilderProvider, filterProvider, environmentProvider);
  }

  public static PassportAccountManager newInstance(PassportApi api, PassportLoginProperties.Builder loginBuilder, PassportAutoLoginProperties.Builder autoLoginBuilder, PassportFilter filter, PassportEnvironment environment) {
    return new PassportAccountManager(api, loginBuilder, autoLoginBuilder, filter, environment);
  }
}
