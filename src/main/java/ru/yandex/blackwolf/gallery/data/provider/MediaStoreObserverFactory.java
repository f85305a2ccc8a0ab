/*
 * Builds a MediaStoreObserver around a RequestListener, producing a new observer on each provide()
 * or get() call through the static newInstance.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

public final class MediaStoreObserverFactory implements dagger.internal.Factory {
  private final Provider<RequestListener> requestListener;

  public MediaStoreObserverFactory(Provider<RequestListener> requestListener) {
    this.requestListener = requestListener;
  }

  public static MediaStoreObserver newInstance(Provider<RequestListener> requestListener) {
    // The listener is resolved when the observer is created, so an observer keeps the listener it
    // was built with.
    return new MediaStoreObserver(requestListener.get());
  }

  public static MediaStoreObserverFactory create(Provider<RequestListener> requestListener) {
    return new MediaStoreObserverFactory(requestListener);
  }

  public MediaStoreObserver provide() {
    return newInstance(requestListener);
  }

  @Override
  public Object get() {
    return provide();
  }
}
