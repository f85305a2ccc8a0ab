/*
 * Dagger factory for the cover-block flag. Each get resolves the Fragment provider and asks the
 * module's provideIsFeedCoverBlock about that fragment. The boxed overload takes the provider,
 * while the primitive overload takes a fragment directly.
 */
package ru.yandex.blackwolf.feed;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class FragmentFlagProvider implements Factory {
  private final FragmentModule handle;

  private final Provider<Fragment> fragmentProvider;

  public FragmentFlagProvider(
      FragmentModule handle,
      Provider<Fragment> fragmentProvider) {
    this.handle = handle;
    this.fragmentProvider = fragmentProvider;
  }

  public Boolean createInstance() {
    return provideFlag(handle, fragmentProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static Boolean provideFlag(
      FragmentModule instance,
      Provider<Fragment> fragmentProvider) {
    return provideFlag(instance, fragmentProvider.get());
  }

  /**
   * No null check is needed because the module returns a primitive boolean.
   */
  public static boolean provideFlag(
      FragmentModule instance,
      Fragment fragment) {
    return instance.provideIsFeedCoverBlock(fragment);
  }

  public static FragmentFlagProvider create(
      FragmentModule handle,
      Provider<Fragment> fragmentProvider) {
    return new FragmentFlagProvider(handle, fragmentProvider);
  }
}
