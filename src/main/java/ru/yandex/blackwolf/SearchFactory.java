/*
 * Supplies an OnFinishedCallback by passing a SearchStorage to
 * AppModule.provideSearchFinishedCallback. get() sends the stored module and provider to the
 * Provider overload of provideSearch, which resolves the storage and calls the value overload.
 * There the module builds the callback and a null result throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.search.SearchStorage;

public final class SearchFactory implements Factory<OnFinishedCallback> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<SearchStorage> searchProvider;
  public SearchFactory(ru.yandex.blackwolf.AppModule module, Provider<SearchStorage> searchProvider) {
    this.module = module;
    this.searchProvider = searchProvider;
  }

  public static OnFinishedCallback provideSearch(AppModule module, Provider<SearchStorage> searchProvider) {
    return provideSearch(module, searchProvider.get());
  }

  /**
   * Callers with a SearchStorage already in hand can call this directly and skip the provider.
   */
  public static OnFinishedCallback provideSearch(AppModule module, SearchStorage searchProvider) {
    return Preconditions.checkNotNull(module.provideSearchFinishedCallback(searchProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static SearchFactory create(AppModule module, Provider<SearchStorage> searchProvider) {
    return new SearchFactory(module, searchProvider);
  }

  @Override
  public OnFinishedCallback get() {
    return provideSearch(module, searchProvider);
  }
}
