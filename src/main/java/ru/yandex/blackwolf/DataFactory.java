/*
 * Supplies an AppDataComponent picked by CoreModule.selectDataSource from an EmptyCallback
 * provider and a DatabaseOpener provider. Both providers are handed over without being resolved,
 * so the module alone decides whether either object is created. get, provideData and
 * proxyProvideData pass the same three values straight down to that call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.data.DatabaseOpener;
import ru.yandex.blackwolf.data.EmptyCallback;

public final class DataFactory implements Factory<AppDataComponent> {
  private final CoreModule module;

  private final Provider<EmptyCallback> dataSourceProvider;

  private final Provider<DatabaseOpener> dataCacheProvider;

  public DataFactory(CoreModule module, Provider<EmptyCallback> dataSourceProvider,
      Provider<DatabaseOpener> dataCacheProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.dataCacheProvider = dataCacheProvider;
  }

  @Override
  public AppDataComponent get() {
    // Every call reaches the module anew, and this factory stores no earlier selection.
    return provideData(module, dataSourceProvider, dataCacheProvider);
  }

  public static AppDataComponent provideData(CoreModule instance,
      Provider<EmptyCallback> dataSourceProvider, Provider<DatabaseOpener> dataCacheProvider) {
    return proxyProvideData(instance, dataSourceProvider, dataCacheProvider);
  }

  public static DataFactory create(CoreModule module, Provider<EmptyCallback> dataSourceProvider,
      Provider<DatabaseOpener> dataCacheProvider) {
    return new DataFactory(module, dataSourceProvider, dataCacheProvider);
  }

  public static AppDataComponent proxyProvideData(CoreModule instance,
      Provider<EmptyCallback> dataSourceProvider, Provider<DatabaseOpener> dataCacheProvider) {
    // A null from selectDataSource ends in a NullPointerException with this message rather than in
    // a null component.
    return Preconditions.checkNotNull(instance.selectDataSource(dataSourceProvider, dataCacheProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
