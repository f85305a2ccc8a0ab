/*
 * Builds MediaMonitorImpl from a Context provider. Each get or newInstance call resolves the
 * context and creates a new instance, with no caching in this factory.
 */
package ru.yandex.blackwolf.monitoring;

import android.content.Context;

import javax.inject.Provider;

public final class MediaMonitorImplFactory implements dagger.internal.Factory {
  private final Provider<Context> contextProvider;

  public MediaMonitorImplFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaMonitorImpl get() {
    return newInstance(contextProvider);
  }

  public static MediaMonitorImpl newInstance(Provider<Context> contextProvider) {
    return new MediaMonitorImpl(contextProvider.get());
  }

  public static MediaMonitorImplFactory create(Provider<Context> contextProvider) {
    return new MediaMonitorImplFactory(contextProvider);
  }
}
