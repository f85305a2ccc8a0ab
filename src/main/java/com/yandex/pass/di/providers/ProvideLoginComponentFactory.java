/*
 * Dagger factory that produces a LiteRegRouter from the module's createAuthViewModel, fed by an
 * AuthViewModel, a DomikRouter and ExperimentFlags from three providers. ProvideCoreFactory and
 * ProvideRouterFactory produce the first two of these types.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.litereg.LiteRegRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLoginComponentFactory implements Factory<LiteRegRouter> {

  public final DomikComponent2 module;

  public final Provider<AuthViewModel> coreProvider;

  public final Provider<DomikRouter> routerProvider;

  public final Provider<ExperimentFlags> experimentFlagsProvider;

  public ProvideLoginComponentFactory(DomikComponent2 module, Provider<AuthViewModel> coreProvider, Provider<DomikRouter> routerProvider, Provider<ExperimentFlags> experimentFlagsProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
    this.routerProvider = routerProvider;
    this.experimentFlagsProvider = experimentFlagsProvider;
  }

  @Override
  public LiteRegRouter get() {
    // Each get resolves the providers in argument order, core then router then flags. A null
    // result from the module throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(module.createAuthViewModel(coreProvider.get(), routerProvider.get(), experimentFlagsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor; the module and providers are stored, not resolved, until get runs.
   */
  public static ProvideLoginComponentFactory create(DomikComponent2 module, Provider<AuthViewModel> coreProvider, Provider<DomikRouter> routerProvider, Provider<ExperimentFlags> experimentFlagsProvider) {
    return new ProvideLoginComponentFactory(module, coreProvider, routerProvider, experimentFlagsProvider);
  }
}
