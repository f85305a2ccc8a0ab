/*
 * Dagger factory for the options menu. Each get pulls a MenuOptions and the cover flag from their
 * providers, and the module's provideOptionsMenu returns the menu to bind, which must not be null.
 * It follows the same path as injectModule in ContentBlockFragmentInjector, which builds the
 * MenuOptions itself instead of taking it from a provider.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;
import ru.yandex.blackwolf.ui.MenuOptions;

public final class UiComponentProvider implements Factory {
  private FragmentModule handle;

  private Provider<MenuOptions> uiProvider;

  private Provider<Boolean> flagProvider;

  public UiComponentProvider(
      FragmentModule handle,
      Provider<MenuOptions> uiProvider,
      Provider<Boolean> flagProvider) {
    this.handle = handle;
    this.uiProvider = uiProvider;
    this.flagProvider = flagProvider;
  }

  public static MenuOptions provideUi(
      FragmentModule instance,
      Provider<MenuOptions> uiProvider,
      Provider<Boolean> flagProvider) {
    // Unboxing the flag throws NullPointerException if its provider yields null.
    return provideUi(instance, uiProvider.get(), flagProvider.get().booleanValue());
  }

  public static MenuOptions provideUi(
      FragmentModule instance,
      MenuOptions uiProvider,
      boolean flagProvider) {
    return Preconditions.checkNotNull(instance.provideOptionsMenu(
          uiProvider,
          flagProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public MenuOptions createInstance() {
    return provideUi(handle, uiProvider, flagProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
