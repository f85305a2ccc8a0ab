/*
 * Supplies the RequestLogger from NetworkModule.provideTrafficLogger through one shared, stateless
 * factory instance. get and provideTrafficLogger both go through provideTrafficLoggerChecked,
 * which rejects a null logger with a NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.remote.logging.RequestLogger;

public final class TrafficLoggerFactory implements Factory<RequestLogger> {
  private static final TrafficLoggerFactory instance = new TrafficLoggerFactory();

  @Override
  public RequestLogger get() {
    return provideTrafficLogger();
  }

  public static RequestLogger provideTrafficLogger() {
    return provideTrafficLoggerChecked();
  }

  public static TrafficLoggerFactory getInstance() {
    return instance;
  }

  public static RequestLogger provideTrafficLoggerChecked() {
    return Preconditions.checkNotNull(NetworkModule.provideTrafficLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
