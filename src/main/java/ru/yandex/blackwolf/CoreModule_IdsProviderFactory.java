/*
 * Hands out the search library's IdsProvider by passing a SearchLibIdsProvider through
 * CoreModule.bindIdsProvider, which returns it unchanged. get(), provideInstance and
 * provideIdsProvider form a chain, and callers can enter it at any step.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.splash.SearchLibIdsProvider;
import ru.yandex.searchlib.IdsProvider;

/**
 * Factory that maps the SearchLibIdsProvider to the library's IdsProvider type; each get() pulls a
 * fresh dependency from the provider.
 */
public final class CoreModule_IdsProviderFactory implements Factory<IdsProvider> {
  /**
   * Kept because bindIdsProvider is an instance method, although that method reads no module
   * state.
   */
  private final CoreModule module;

  private final Provider<SearchLibIdsProvider> idsProviderSource;

  public CoreModule_IdsProviderFactory(
      CoreModule module, Provider<SearchLibIdsProvider> idsProviderSource) {
    this.module = module;
    this.idsProviderSource = idsProviderSource;
  }

  @Override
  public IdsProvider get() {
    return provideInstance(module, idsProviderSource);
  }

  public static IdsProvider provideInstance(
      CoreModule module, Provider<SearchLibIdsProvider> idsProviderSource) {
    return provideIdsProvider(module, idsProviderSource.get());
  }

  public static CoreModule_IdsProviderFactory create(
      CoreModule module, Provider<SearchLibIdsProvider> idsProviderSource) {
    // create and the constructor produce identical factories.
    return new CoreModule_IdsProviderFactory(module, idsProviderSource);
  }

  /**
   * Proxies {@link CoreModule#bindIdsProvider(SearchLibIdsProvider)}.
   */
  public static IdsProvider provideIdsProvider(
      CoreModule instance, SearchLibIdsProvider idsProvider) {
    // A null result stops here with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.bindIdsProvider(idsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
