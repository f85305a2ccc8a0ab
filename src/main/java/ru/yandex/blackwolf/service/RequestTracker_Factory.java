/*
 * Dagger factory that holds a provider of the RequestTrackerListener and builds a new
 * RequestTracker from it on each get() via newInstance.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RequestTracker_Factory implements Factory<RequestTracker> {
  private final Provider<RequestTrackerListener> listenerProvider;

  public RequestTracker_Factory(Provider<RequestTrackerListener> listenerProvider) {
    this.listenerProvider = listenerProvider;
  }

  @Override
  public RequestTracker get() {
    return newInstance(listenerProvider);
  }

  /**
   * Returns a new factory per call, wrapping the given listener provider.
   */
  public static RequestTracker_Factory create(Provider<RequestTrackerListener> listenerProvider) {
    return new RequestTracker_Factory(listenerProvider);
  }

  public static RequestTracker newInstance(Provider<RequestTrackerListener> listenerProvider) {
    return new RequestTracker(listenerProvider.get());
  }
}
