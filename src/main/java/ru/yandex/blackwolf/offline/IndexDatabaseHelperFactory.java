/*
 * Dagger factory that builds an IndexDatabaseHelper from the Context its provider yields, so the
 * helper uses index.db at version 1.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexDatabaseHelperFactory implements Factory<IndexDatabaseHelper> {
  private final Provider<Context> contextProvider;

  public IndexDatabaseHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IndexDatabaseHelper get() {
    return newInstance(contextProvider);
  }

  public static IndexDatabaseHelperFactory create(Provider<Context> contextProvider) {
    return new IndexDatabaseHelperFactory(contextProvider);
  }

  /**
   * Calls context.get() and builds a new helper on every call, with no caching here.
   */
  public static IndexDatabaseHelper newInstance(Provider<Context> context) {
    return new IndexDatabaseHelper(context.get());
  }
}
