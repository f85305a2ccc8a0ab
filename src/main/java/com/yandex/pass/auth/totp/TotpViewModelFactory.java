package com.yandex.pass.auth.totp;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.domik.DomikRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for TotpViewModel. Each get() call builds a new view model from one value of each
 * provider, and newInstance takes ready dependencies.
 */
public final class TotpViewModelFactory implements Factory<TotpViewModel> {
  /**
   * The provider fields must be set before get() is called; otherwise get() throws
   * NullPointerException.
   */
  public Provider<AuthClient> authRepositoryProvider;
  public Provider<EventReporter> reporterProvider;
  public Provider<ExperimentFlags> experimentFlagsProvider;
  public Provider<DomikRouter> routerProvider;

  public static TotpViewModel newInstance(AuthClient authRepository, EventReporter reporter, ExperimentFlags experimentFlags, DomikRouter router) {
    return new TotpViewModel(authRepository, reporter, experimentFlags, router);
  }

  @Override
  public TotpViewModel get() {
    return new TotpViewModel(authRepositoryProvider.get(), reporterProvider.get(), experimentFlagsProvider.get(), routerProvider.get());
  }
}
