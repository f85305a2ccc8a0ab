/*
 * Dagger factory that returns the module's plain Fragment binding from provideFragment,
 * null-checked with Dagger's standard message. Every get consults the module again, so the module
 * decides whether the same fragment comes back each time.
 */
package ru.yandex.blackwolf.feed;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class FragmentProvider implements Factory {
  private final FragmentModule handle;

  public FragmentProvider(FragmentModule handle) {
    this.handle = handle;
  }

  public Fragment createInstance() {
    return fragmentOf(handle);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Same as provideBaseFragment, offered as a separate static entry.
   */
  public static Fragment fragmentOf(FragmentModule instance) {
    return provideBaseFragment(instance);
  }

  public static Fragment provideBaseFragment(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FragmentProvider create(FragmentModule handle) {
    return new FragmentProvider(handle);
  }
}
