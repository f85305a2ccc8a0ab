/*
 * Dagger factory for PhonishViewModel. get draws one instance from each of the six providers and
 * builds a new view model on every call. newInstance does the same from values supplied by the
 * caller.
 */
package com.yandex.pass.ui.domik.phonish;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhonishViewModel_Factory implements Factory<PhonishViewModel> {
  public Provider<AuthClient> authClientProvider;
  public Provider<EventReporter> eventReporterProvider;
  public Provider<EnvironmentClients> clientChooserProvider;
  public Provider<DomikRouter> domikRouterProvider;
  /**
   * Supplies the RegRouter that becomes PhonishViewModel.router. route uses it when it shows full
   * registration.
   */
  public Provider<RegRouter> regRouterProvider;
  public Provider<ExperimentFlags> experimentFlagsProvider;

  public static PhonishViewModel newInstance(
      AuthClient authClient,
      EventReporter eventReporter,
      EnvironmentClients clientChooser,
      DomikRouter domikRouter,
      RegRouter status,
      ExperimentFlags experimentFlags) {
    return new PhonishViewModel(
        authClient,
        eventReporter,
        clientChooser,
        domikRouter,
        status,
        experimentFlags);
  }

  @Override
  public PhonishViewModel get() {
    // The argument order mirrors the constructor: AuthClient, EventReporter, EnvironmentClients,
    // DomikRouter, RegRouter, then ExperimentFlags.
    return new PhonishViewModel(
        authClientProvider.get(),
        eventReporterProvider.get(),
        clientChooserProvider.get(),
        domikRouterProvider.get(),
        regRouterProvider.get(),
        experimentFlagsProvider.get());
  }
}
