/*
 * Dagger factory for the fragment's LayoutInflater. Each get resolves the ContentBlockFragment
 * provider and passes the fragment to the module's provideLayoutInflater. It fails with Dagger's
 * standard message if the module returns null. The Provider overload defers resolving the fragment
 * until an inflater is actually requested.
 */
package ru.yandex.blackwolf.feed;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class LayoutInflaterProvider implements Factory {
  private final FragmentModule handle;

  private final Provider<ContentBlockFragment> fragmentProvider;

  public LayoutInflaterProvider(
      FragmentModule handle,
      Provider<ContentBlockFragment> fragmentProvider) {
    this.handle = handle;
    this.fragmentProvider = fragmentProvider;
  }

  public LayoutInflater createInstance() {
    return provideInflater(handle, fragmentProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static LayoutInflater provideInflater(
      FragmentModule instance,
      Provider<ContentBlockFragment> fragmentProvider) {
    return provideInflater(instance, fragmentProvider.get());
  }

  /**
   * Direct overload for callers that already hold the fragment.
   */
  public static LayoutInflater provideInflater(
      FragmentModule instance,
      ContentBlockFragment fragment) {
    return Preconditions.checkNotNull(instance.provideLayoutInflater(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LayoutInflaterProvider create(
      FragmentModule handle,
      Provider<ContentBlockFragment> fragmentProvider) {
    return new LayoutInflaterProvider(handle, fragmentProvider);
  }
}
