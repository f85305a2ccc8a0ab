/*
 * Shares one stateless factory through getInstance, while each get or newInstance call creates a
 * new RouteIntentFactory that needs no dependencies.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

public final class DataProviderFactory implements Factory<RouteIntentFactory> {
  private static final DataProviderFactory instance = new DataProviderFactory();

  @Override
  public RouteIntentFactory get() {
    return newInstance();
  }

  public static RouteIntentFactory newInstance() {
    return new RouteIntentFactory();
  }

  public static DataProviderFactory getInstance() {
    return instance;
  }
}
