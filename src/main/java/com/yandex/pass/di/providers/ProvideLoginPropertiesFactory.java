/*
 * Dagger factory that returns the module's provideLoginProperties result on each get, throwing a
 * NullPointerException if it is null. ProvideRouterFactory takes LoginProperties from a provider
 * of this type.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.account.LoginProperties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLoginPropertiesFactory implements Factory<LoginProperties> {

  public final DomikComponent2 module;

  public ProvideLoginPropertiesFactory(DomikComponent2 module) {
    this.module = module;
  }

  @Override
  public LoginProperties get() {
    return Preconditions.checkNotNull(module.provideLoginProperties(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideLoginPropertiesFactory create(DomikComponent2 module) {
    return new ProvideLoginPropertiesFactory(module);
  }
}
