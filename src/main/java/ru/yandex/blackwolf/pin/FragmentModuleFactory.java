/*
 * Supplies the Fragment held by an EnterPinFragment.FragmentModule, which is the enclosing
 * EnterPinFragment. Each of get, createFragment and provideFragment ends in
 * provideNonNullFragment.
 */
package ru.yandex.blackwolf.pin;

import androidx.fragment.app.Fragment;

public final class FragmentModuleFactory implements dagger.internal.Factory {
  private final EnterPinFragment.FragmentModule fragmentModuleProvider;

  public FragmentModuleFactory(EnterPinFragment.FragmentModule fragmentModuleProvider) {
    this.fragmentModuleProvider = fragmentModuleProvider;
  }

  @Override
  public Object get() {
    return createFragment();
  }

  public static FragmentModuleFactory create(EnterPinFragment.FragmentModule fragmentModuleProvider) {
    return new FragmentModuleFactory(fragmentModuleProvider);
  }

  public Fragment createFragment() {
    return provideFragment(fragmentModuleProvider);
  }

  public static Fragment provideFragment(EnterPinFragment.FragmentModule instance) {
    return provideNonNullFragment(instance);
  }

  public static Fragment provideNonNullFragment(EnterPinFragment.FragmentModule instance) {
    // checkNotNull throws a NullPointerException with this message if getFragment returns null.
    return dagger.internal.Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
