/*
 * Dagger factory that builds a PassportApi on each get() by pulling a Context from its provider
 * and passing it to PassportModule.providePassportApi.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import com.yandex.pass.api.PassportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportApiFactory implements Factory<PassportApi> {
  private final PassportModule module;
  private final Provider<Context> contextProvider;

  public PassportApiFactory(PassportModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Dagger's checkNotNull turns a null from the module into a NullPointerException with this
   * message instead of returning it.
   */
  public static PassportApi providePassportApi(PassportModule module, Context context) {
    return Preconditions.checkNotNull(module.providePassportApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PassportApi providePassportApi(PassportModule module, Provider<Context> contextProvider) {
    return providePassportApi(module, contextProvider.get());
  }

  public static PassportApiFactory create(PassportModule module, Provider<Context> contextProvider) {
    return new PassportApiFactory(module, contextProvider);
  }

  /**
   * Nothing is cached: each call asks the context provider again and invokes the module anew.
   */
  public PassportApi createPassportApi() {
    return providePassportApi(module, contextProvider);
  }

  @Override
  public PassportApi get() {
    return createPassportApi();
  }
}
