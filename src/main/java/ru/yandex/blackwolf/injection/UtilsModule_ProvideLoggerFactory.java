package ru.yandex.blackwolf.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.util.ValueListener;

/**
 * Calls UtilsModule#provideLogger for the application component, which lives in another package.
 */
public final class UtilsModule_ProvideLoggerFactory implements Factory<ValueListener> {

  public UtilsModule_ProvideLoggerFactory() {
  }

  @Override
  public ValueListener get() {
    return provideLogger();
  }

  public static UtilsModule_ProvideLoggerFactory create() {
    return new UtilsModule_ProvideLoggerFactory();
  }

  public static ValueListener provideLogger() {
    return Preconditions.checkNotNull(UtilsModule.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
