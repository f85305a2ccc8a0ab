/*
 * Dagger factory that builds the DomikRouter by passing five provider results to the module's
 * createDomikRouter. Its AuthViewModel and LoginProperties inputs are the types that
 * ProvideCoreFactory and ProvideLoginPropertiesFactory produce. The DomikRouter it returns is the
 * type that ProvideLoginComponentFactory and ProvideUiFactory take as input.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.DomikRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRouterFactory implements Factory<DomikRouter> {

  public final DomikComponent2 module;

  public final Provider<AuthViewModel> coreProvider;

  public final Provider<ExperimentFlags> experimentFlagsProvider;

  public final Provider<LoginProperties> loginPropertiesProvider;

  public final Provider<DomikReporter> domikReporterProvider;

  public final Provider<EventReporter> eventReporterProvider;

  public ProvideRouterFactory(DomikComponent2 module, Provider<AuthViewModel> coreProvider, Provider<ExperimentFlags> experimentFlagsProvider, Provider<LoginProperties> loginPropertiesProvider, Provider<DomikReporter> domikReporterProvider, Provider<EventReporter> eventReporterProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
    this.experimentFlagsProvider = experimentFlagsProvider;
    this.loginPropertiesProvider = loginPropertiesProvider;
    this.domikReporterProvider = domikReporterProvider;
    this.eventReporterProvider = eventReporterProvider;
  }

  @Override
  public DomikRouter get() {
    // The providers are resolved in parameter order: AuthViewModel, ExperimentFlags,
    // LoginProperties, DomikReporter, EventReporter. Changing the module method's signature means
    // updating this call, the constructor and create together.
    return Preconditions.checkNotNull(module.createDomikRouter(coreProvider.get(), experimentFlagsProvider.get(), loginPropertiesProvider.get(), domikReporterProvider.get(), eventReporterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor with identical parameter order.
   */
  public static ProvideRouterFactory create(DomikComponent2 module, Provider<AuthViewModel> coreProvider, Provider<ExperimentFlags> experimentFlagsProvider, Provider<LoginProperties> loginPropertiesProvider, Provider<DomikReporter> domikReporterProvider, Provider<EventReporter> eventReporterProvider) {
    return new ProvideRouterFactory(module, coreProvider, experimentFlagsProvider, loginPropertiesProvider, domikReporterProvider, eventReporterProvider);
  }
}
