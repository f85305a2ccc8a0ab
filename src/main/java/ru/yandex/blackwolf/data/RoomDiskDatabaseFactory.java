/*
 * Dagger factory for RoomDiskDatabase. Each get() pulls an SqlOpenHelper and a Context from their
 * providers and passes both to DatabaseModule.provideRoomDiskDatabase. A null result is rejected
 * with NullPointerException. Nothing is cached in this class, so each get() runs the module method
 * again. Any single-instance behaviour has to come from whatever wraps the factory.
 */
package ru.yandex.blackwolf.data;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class RoomDiskDatabaseFactory implements dagger.internal.Factory<RoomDiskDatabase> {
  private final Provider<SqlOpenHelper> sqlHelperProvider;

  private final Provider<Context> contextProvider;

  public RoomDiskDatabaseFactory(Provider<SqlOpenHelper> sqlHelperProvider,
      Provider<Context> contextProvider) {
    this.sqlHelperProvider = sqlHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDiskDatabase get() {
    // Both providers are resolved before the module call, the helper first. If either provider
    // throws, no database is built.
    return provideDatabase(sqlHelperProvider.get(), contextProvider.get());
  }

  public static RoomDiskDatabase provideDatabase(Provider<SqlOpenHelper> sqlHelperProvider,
      Provider<Context> contextProvider) {
    return provideDatabase(sqlHelperProvider.get(), contextProvider.get());
  }

  public static RoomDiskDatabase provideDatabase(SqlOpenHelper sqlHelper, Context context) {
    return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideRoomDiskDatabase(sqlHelper, context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RoomDiskDatabaseFactory create(Provider<SqlOpenHelper> sqlHelperProvider,
      Provider<Context> contextProvider) {
    return new RoomDiskDatabaseFactory(sqlHelperProvider, contextProvider);
  }
}
