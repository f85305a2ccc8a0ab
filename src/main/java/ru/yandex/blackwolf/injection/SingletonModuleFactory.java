/*
 * Dagger factory with no inputs. create always hands out the one shared INSTANCE, while each get
 * calls UtilsModule.provideLogger again. It returns a ValueListener, null-checked with the fixed
 * message.
 */
package ru.yandex.blackwolf.injection;

import ru.yandex.blackwolf.util.ValueListener;

public final class SingletonModuleFactory implements dagger.internal.Factory {
  private static final SingletonModuleFactory INSTANCE = new SingletonModuleFactory();

  @Override
  public ValueListener get() {
    return proxyProvideLogger();
  }

  public static SingletonModuleFactory create() {
    return INSTANCE;
  }

  public static ValueListener provideLogger() {
    return proxyProvideLogger();
  }

  public static ValueListener proxyProvideLogger() {
    return dagger.internal.Preconditions.checkNotNull(UtilsModule.provideLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
