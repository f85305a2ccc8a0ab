/*
 * Supplies a Map<Integer, Integer> returned by AppModule.getMenuOrder for a FooterAdapter. get()
 * resolves the FooterAdapter provider once through the Provider overload of provideIntegerMap and
 * passes the value to the other overload. That overload calls the module and throws
 * NullPointerException if it returns null. The map is whatever the module returns; this class
 * neither copies nor changes it.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class IntegerMapFactory implements Factory<Map<Integer,Integer>> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<FooterAdapter> provider;
  public IntegerMapFactory(ru.yandex.blackwolf.AppModule module, Provider<FooterAdapter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static Map<Integer, Integer> provideIntegerMap(AppModule module, Provider<FooterAdapter> provider) {
    return provideIntegerMap(module, provider.get());
  }

  public static Map<Integer, Integer> provideIntegerMap(AppModule module, FooterAdapter provider) {
    return Preconditions.checkNotNull(module.getMenuOrder(provider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static IntegerMapFactory create(AppModule module, Provider<FooterAdapter> provider) {
    return new IntegerMapFactory(module, provider);
  }

  @Override
  public Map<Integer, Integer> get() {
    return provideIntegerMap(module, provider);
  }
}
