package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.remote.logging.TrafficLogger;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class TrafficLoggerFactory implements Factory<TrafficLogger> {
  private static final TrafficLoggerFactory instance = new TrafficLoggerFactory();

  @Override
  public TrafficLogger get() {
    return provideTrafficLogger();
  }

  public static TrafficLogger provideTrafficLogger() {
    return provideTrafficLoggerChecked();
  }

  public static TrafficLoggerFactory getInstance() {
    return instance;
  }

  /**
   * Asks NetworkModule again on each call, so debuggable builds receive a fresh logger each time.
   * A null result throws NullPointerException.
   */
  public static TrafficLogger provideTrafficLoggerChecked() {
    return Preconditions.checkNotNull(NetworkModule.provideTrafficLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
