/*
 * Builds OfflinePathCollector from an EventSink provider. create only stores the provider. get
 * calls newInstance, which asks the provider for the sink and builds a new collector with an empty
 * path set.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;

public final class OfflinePathCollectorFactory implements dagger.internal.Factory {
  private final Provider<EventSink> eventSinkProvider;

  public OfflinePathCollectorFactory(Provider<EventSink> eventSinkProvider) {
    this.eventSinkProvider = eventSinkProvider;
  }

  public static OfflinePathCollector newInstance(Provider<EventSink> eventSinkProvider) {
    return new OfflinePathCollector(eventSinkProvider.get());
  }

  public static OfflinePathCollectorFactory create(Provider<EventSink> eventSinkProvider) {
    return new OfflinePathCollectorFactory(eventSinkProvider);
  }

  /**
   * Each call returns a separate collector, so the recorded paths are never shared between the
   * instances it returns.
   */
  @Override
  public OfflinePathCollector get() {
    return newInstance(eventSinkProvider);
  }
}
