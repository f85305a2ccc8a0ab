/*
 * Dagger factory whose get asks the module's provideCommonViewModel for an AuthViewModel on every
 * call, with no caching here. It throws a NullPointerException carrying the message if the module
 * returns null.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.auth.domik.AuthViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCoreFactory implements Factory<AuthViewModel> {

  public final DomikComponent2 module;

  public ProvideCoreFactory(DomikComponent2 module) {
    this.module = module;
  }

  @Override
  public AuthViewModel get() {
    return Preconditions.checkNotNull(module.provideCommonViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideCoreFactory create(DomikComponent2 module) {
    return new ProvideCoreFactory(module);
  }
}
