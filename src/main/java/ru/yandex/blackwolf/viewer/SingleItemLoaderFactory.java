/*
 * Builds a SingleItemLoader for a given item id. On every create call it takes the context and the
 * disk database from injected providers, so each loader gets whatever those providers return at
 * that moment.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;

public final class SingleItemLoaderFactory {
  private final Provider<Context> contextProvider;
  private final Provider<DiskDatabase> storeProvider;

  @Inject
  public SingleItemLoaderFactory(Provider<Context> contextProvider,
                                      Provider<DiskDatabase> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public SingleItemLoader create(String itemId) {
    return new SingleItemLoader(itemId,     contextProvider.get(),     storeProvider.get());
  }
}
