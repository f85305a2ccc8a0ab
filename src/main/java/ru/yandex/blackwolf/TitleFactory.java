/*
 * Dagger factory whose static provide overloads let callers pass either a Credentials2 provider or
 * an already resolved Credentials2.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the String produced by AppModule.getUserKey for the current Credentials2, resolved anew
 * on each get().
 */
public final class TitleFactory implements Factory<String> {
  private final javax.inject.Provider<Credentials2> titleProvider;

  public TitleFactory(javax.inject.Provider<Credentials2> titleProvider) {
    this.titleProvider = titleProvider;
  }

  @Override
  public String get() {
    return provide(titleProvider);
  }

  public static String provide(javax.inject.Provider<Credentials2> titleProvider) {
    // The provider is queried before getUserKey runs.
    return provide(titleProvider.get());
  }

  public static String provide(Credentials2 titleProvider) {
    // getUserKey is static on AppModule, so no module instance is held; a null key throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(AppModule.getUserKey(titleProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TitleFactory create(javax.inject.Provider<Credentials2> titleProvider) {
    return new TitleFactory(titleProvider);
  }
}
