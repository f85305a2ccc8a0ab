/*
 * Dagger factory that supplies the List of String returned by AppModule.getSyncDatasetNames,
 * fetched anew on each get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class StringListFactory2 implements Factory<List<String>> {
  private final AppModule module;

  public StringListFactory2(AppModule module) {
    this.module = module;
  }

  @Override
  public List<String> get() {
    return provide(module);
  }

  public static List<String> provide(AppModule module) {
    return provideList(module);
  }

  public static StringListFactory2 create(AppModule module) {
    return new StringListFactory2(module);
  }

  public static List<String> provideList(AppModule module) {
    // A null list from the module raises a NullPointerException with this message; an empty list
    // passes through unchanged.
    return Preconditions.checkNotNull(module.getSyncDatasetNames(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
