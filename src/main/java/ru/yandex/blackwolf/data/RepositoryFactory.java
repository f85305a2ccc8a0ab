/*
 * Dagger factory for DatabaseOpener: each get takes a SqlOpenHelper from the injected provider and
 * wraps it in a new DatabaseOpener. create builds a new factory on each call.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class RepositoryFactory implements dagger.internal.Factory {
  private final Provider<SqlOpenHelper> sqlProvider;

  public RepositoryFactory(Provider<SqlOpenHelper> sqlProvider) {
    this.sqlProvider = sqlProvider;
  }

  @Override
  public DatabaseOpener get() {
    return newInstance(sqlProvider);
  }

  public static DatabaseOpener newInstance(Provider<SqlOpenHelper> sqlProvider) {
    // The provider is queried on every call, so how many helpers exist depends on that provider's
    // binding.
    return new DatabaseOpener(sqlProvider.get());
  }

  public static RepositoryFactory create(Provider<SqlOpenHelper> sqlProvider) {
    return new RepositoryFactory(sqlProvider);
  }
}
