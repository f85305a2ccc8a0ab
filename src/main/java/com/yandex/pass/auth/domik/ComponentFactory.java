/*
 * Dagger factory for AuthRouter: every get() asks the provider for an AuthViewModel and wraps it
 * in a new router, so routers are not reused between calls.
 */
package com.yandex.pass.auth.domik;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentFactory implements Factory<AuthRouter> {

  public final Provider<AuthViewModel> authViewModelProvider;

  public ComponentFactory(Provider<AuthViewModel> authViewModelProvider) {
    this.authViewModelProvider = authViewModelProvider;
  }

  public static ComponentFactory create(Provider<AuthViewModel> provider) {
    return new ComponentFactory(provider);
  }

  @Override
  public AuthRouter get() {
    return new AuthRouter(authViewModelProvider.get());
  }
}
