/*
 * Dagger factory that returns the ContentBlockFragment held by the fragment module, rejecting null
 * with Dagger's standard message. fragmentOf and provideFragment are two static paths to the same
 * call, and each get asks the module again.
 */
package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class ContentBlockFragmentProvider implements Factory {
  private final FragmentModule handle;

  public ContentBlockFragmentProvider(FragmentModule handle) {
    this.handle = handle;
  }

  public ContentBlockFragment createInstance() {
    return fragmentOf(handle);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static ContentBlockFragment fragmentOf(FragmentModule instance) {
    return provideFragment(instance);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static ContentBlockFragment provideFragment(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideContentBlockFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContentBlockFragmentProvider create(FragmentModule handle) {
    return new ContentBlockFragmentProvider(handle);
  }
}
