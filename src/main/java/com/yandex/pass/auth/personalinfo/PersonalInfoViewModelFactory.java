/*
 * Dagger factory for PersonalInfoViewModel. Each get() call reads one value from every provider
 * and builds a new view model; nothing is cached. The static newInstance skips the providers and
 * takes ready dependencies.
 */
package com.yandex.pass.auth.personalinfo;

import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInfoViewModelFactory implements Factory<PersonalInfoViewModel> {
  /**
   * All four provider fields must be assigned before get() is called; an unassigned one makes
   * get() throw NullPointerException.
   */
  public Provider<AuthClient> authRepositoryProvider;
  public Provider<EnvironmentClients> environmentClientsProvider;
  public Provider<DomikRouter> routerProvider;
  public Provider<RegRouter> accountListRouterProvider;

  public static PersonalInfoViewModel newInstance(AuthClient authRepository, EnvironmentClients environmentClients, DomikRouter router, RegRouter accountListRouter) {
    return new PersonalInfoViewModel(authRepository, environmentClients, router, accountListRouter);
  }

  @Override
  public PersonalInfoViewModel get() {
    return new PersonalInfoViewModel(authRepositoryProvider.get(), environmentClientsProvider.get(), routerProvider.get(), accountListRouterProvider.get());
  }
}
