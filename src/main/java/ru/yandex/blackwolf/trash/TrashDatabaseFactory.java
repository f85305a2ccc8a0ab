/*
 * Dagger factory for TrashDatabase. get and newInstance resolve the context and call the
 * one-argument constructor, so the database name and version are always the defaults. create only
 * wraps the provider.
 */
package ru.yandex.blackwolf.trash;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrashDatabaseFactory implements Factory<TrashDatabase> {
  private final Provider<Context> contextProvider;

  public TrashDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TrashDatabase get() {
    return newInstance(contextProvider);
  }

  public static TrashDatabase newInstance(Provider<Context> contextProvider) {
    return new TrashDatabase(contextProvider.get());
  }

  public static TrashDatabaseFactory create(Provider<Context> contextProvider) {
    return new TrashDatabaseFactory(contextProvider);
  }
}
