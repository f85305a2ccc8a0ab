package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.search.SearchIdsProvider;
import ru.yandex.searchlib.IdsProvider;

/**
 * Factory that maps the SearchIdsProvider to the library's IdsProvider type; each get() pulls a
 * fresh dependency from the provider.
 */
public final class CoreModule_IdsProviderFactory implements Factory<IdsProvider> {
  private final CoreModule module;

  private final Provider<SearchIdsProvider> idsProviderSource;

  public CoreModule_IdsProviderFactory(
      CoreModule module, Provider<SearchIdsProvider> idsProviderSource) {
    this.module = module;
    this.idsProviderSource = idsProviderSource;
  }

  @Override
  public IdsProvider get() {
    return provideInstance(module, idsProviderSource);
  }

  public static IdsProvider provideInstance(
      CoreModule module, Provider<SearchIdsProvider> idsProviderSource) {
    return provideIdsProvider(module, idsProviderSource.get());
  }

  public static CoreModule_IdsProviderFactory create(
      CoreModule module, Provider<SearchIdsProvider> idsProviderSource) {
    return new CoreModule_IdsProviderFactory(module, idsProviderSource);
  }

  /**
   * Proxies {@link CoreModule#bindIdsProvider(SearchIdsProvider)}.
   */
  public static IdsProvider provideIdsProvider(
      CoreModule instance, SearchIdsProvider idsProvider) {
    // The null check enforces that the binding is non-null, because it is not declared @Nullable.
    return Preconditions.checkNotNull(
        instance.bindIdsProvider(idsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
