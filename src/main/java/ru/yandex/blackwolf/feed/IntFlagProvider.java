/*
 * Dagger factory for an Integer binding. It reads the boolean flag from its provider and returns
 * the module's provideMenuLayout result for that flag. There is no null check because the module's
 * result is a primitive int.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class IntFlagProvider implements Factory {
  private FragmentModule handle;

  private Provider<Boolean> flagProvider;

  public IntFlagProvider(FragmentModule handle, Provider<Boolean> flagProvider) {
    this.handle = handle;
    this.flagProvider = flagProvider;
  }

  public static int provideSpanCount(
      FragmentModule instance,
      boolean flag) {
    return instance.provideMenuLayout(flag);
  }

  public static Integer provideSpanCount(
      FragmentModule instance,
      Provider<Boolean> flagProvider) {
    // Unboxing throws NullPointerException if the flag provider yields null.
    return provideSpanCount(instance, flagProvider.get().booleanValue());
  }

  public Integer createInstance() {
    return provideSpanCount(handle, flagProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
