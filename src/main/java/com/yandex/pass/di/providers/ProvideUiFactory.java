/*
 * Dagger factory that produces the smscode package's RegistrationViewModel via the module's
 * createRegistrationViewModel. Its inputs are an AuthClient, EnvironmentClients, the DomikRouter,
 * a RegRouter and ExperimentFlags. DomikComponent.getRegistrationViewModel exposes the same type.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUiFactory implements Factory<RegistrationViewModel> {

  public final DomikComponent2 module;

  /**
   * Supplies the AuthClient passed first to createRegistrationViewModel.
   */
  public final Provider<AuthClient> loginHelperProvider;

  public final Provider<EnvironmentClients> clientsProvider;

  /**
   * DomikRouter input, the type that ProvideRouterFactory produces.
   */
  public final Provider<DomikRouter> routerProvider;

  public final Provider<RegRouter> regRouterProvider;

  public final Provider<ExperimentFlags> experimentFlagsProvider;

  public ProvideUiFactory(DomikComponent2 module, Provider<AuthClient> loginHelperProvider, Provider<EnvironmentClients> clientsProvider, Provider<DomikRouter> routerProvider, Provider<RegRouter> regRouterProvider, Provider<ExperimentFlags> experimentFlagsProvider) {
    this.module = module;
    this.loginHelperProvider = loginHelperProvider;
    this.clientsProvider = clientsProvider;
    this.routerProvider = routerProvider;
    this.regRouterProvider = regRouterProvider;
    this.experimentFlagsProvider = experimentFlagsProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Every get resolves all five providers and asks the module for a view model again, since this
    // class keeps no instance. A null from the module throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.createRegistrationViewModel(loginHelperProvider.get(), clientsProvider.get(), routerProvider.get(), regRouterProvider.get(), experimentFlagsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, same argument order.
   */
  public static ProvideUiFactory create(DomikComponent2 module, Provider<AuthClient> loginHelperProvider, Provider<EnvironmentClients> clientsProvider, Provider<DomikRouter> routerProvider, Provider<RegRouter> regRouterProvider, Provider<ExperimentFlags> experimentFlagsProvider) {
    return new ProvideUiFactory(module, loginHelperProvider, clientsProvider, routerProvider, regRouterProvider, experimentFlagsProvider);
  }
}
