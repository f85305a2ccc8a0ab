/*
 * Dagger factory for RegRouter: each get() takes a current AuthViewModel and ExperimentFlags from
 * their providers and builds a new router from them, so no router instance is shared between
 * calls.
 */
package com.yandex.pass.auth.domik;

import com.yandex.pass.auth.experiments.ExperimentFlags;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<RegRouter> {

  public final Provider<AuthViewModel> authViewModelProvider;
  public final Provider<ExperimentFlags> experimentFlagsProvider;

  public ServiceFactory(
          Provider<AuthViewModel> authViewModelProvider,
          Provider<ExperimentFlags> experimentFlagsProvider
  ) {
    this.authViewModelProvider = authViewModelProvider;
    this.experimentFlagsProvider = experimentFlagsProvider;
  }

  /**
   * The first provider feeds the view model and the second the experiment flags; their generic
   * types differ, so swapped arguments do not compile.
   */
  public static ServiceFactory create(
          Provider<AuthViewModel> provider,
          Provider<ExperimentFlags> provider1
  ) {
    return new ServiceFactory(provider, provider1);
  }

  @Override
  public RegRouter get() {
    return new RegRouter(authViewModelProvider.get(), experimentFlagsProvider.get());
  }
}
