package com.yandex.pass.di.providers;

import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the RegistrationViewModel used by social registration screens.
 */
public final class ProvideUiFactory implements Factory<RegistrationViewModel> {

  public final DomikModule module;

  public final Provider<AuthViewModel> coreProvider;

  public final Provider<ExperimentFlags> experimentFlagsProvider;

  public final Provider<DomikRouter> routerProvider;

  public ProvideUiFactory(DomikModule module, Provider<AuthViewModel> coreProvider, Provider<ExperimentFlags> experimentFlagsProvider, Provider<DomikRouter> routerProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
    this.experimentFlagsProvider = experimentFlagsProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // The provider order passed to the module is core, flags, router, unlike the constructor
    // argument names might suggest elsewhere.
    return Preconditions.checkNotNull(module.provideRegistrationViewModel(coreProvider.get(), experimentFlagsProvider.get(), routerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideUiFactory create(DomikModule module, Provider<AuthViewModel> coreProvider, Provider<ExperimentFlags> experimentFlagsProvider, Provider<DomikRouter> routerProvider) {
    return new ProvideUiFactory(module, coreProvider, experimentFlagsProvider, routerProvider);
  }
}
