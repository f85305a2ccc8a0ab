package com.yandex.pass.auth.domik;

import d.a.d_2;

import javax.inject.Provider;

/**
 * Injection factory that gives each AuthRouter its own instance from the AuthViewModel provider.
 */
public final class ComponentFactory implements d_2<AuthRouter> {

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
