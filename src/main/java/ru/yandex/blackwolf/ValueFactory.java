/*
 * Supplies a FooterAdapter from AppModule.buildNavigationMenu, which takes no dependencies. get()
 * goes through provideValue to provideValueChecked, where a null result throws
 * NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValueFactory implements Factory<FooterAdapter> {
  private final ru.yandex.blackwolf.AppModule module;
  public ValueFactory(ru.yandex.blackwolf.AppModule module) {
    this.module = module;
  }
  public static FooterAdapter provideValue(AppModule module) {
    return provideValueChecked(module);
  }

  /**
   * Stores the module only; buildNavigationMenu is first called from get().
   */
  public static ValueFactory create(AppModule module) {
    return new ValueFactory(module);
  }
  public static FooterAdapter provideValueChecked(AppModule module) {
    return Preconditions.checkNotNull(module.buildNavigationMenu(), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  @Override
  public FooterAdapter get() {
    return provideValue(module);
  }
}
