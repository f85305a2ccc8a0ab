/*
 * Supplies a SqlOpenHelper by resolving a Context, passing it to CoreModule.provideDatabase and
 * rejecting a null result. get, provideSql and proxyProvideSql form the chain, and create builds
 * the factory.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class SqlFactory implements Factory<SqlOpenHelper> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public SqlFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SqlOpenHelper get() {
    return provideSql(module, contextProvider);
  }

  public static SqlOpenHelper provideSql(CoreModule instance, Provider<Context> contextProvider) {
    // A Context is fetched and provideDatabase is invoked on every call, so any sharing of one
    // helper is up to the module.
    return proxyProvideSql(instance, contextProvider.get());
  }

  public static SqlFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new SqlFactory(module, contextProvider);
  }

  public static SqlOpenHelper proxyProvideSql(CoreModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
