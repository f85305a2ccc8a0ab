/*
 * Creates OnNetworkConnectedHandler instances from a RequestListener provider and a provider of
 * the OnCompleteCallback set. get delegates to the static create, which reads both providers and
 * constructs a new handler on every call, so nothing is cached. createFactory only stores the
 * providers.
 */
package ru.yandex.blackwolf;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.service.RequestListener;

public final class OnNetworkConnectedHandlerFactory implements Factory<OnNetworkConnectedHandler> {
  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<Set<OnCompleteCallback>> listenersProvider;

  public OnNetworkConnectedHandlerFactory(
      Provider<RequestListener> commandServiceProvider,
      Provider<Set<OnCompleteCallback>> listenersProvider) {
    this.commandServiceProvider = commandServiceProvider;
    this.listenersProvider = listenersProvider;
  }

  @Override
  public OnNetworkConnectedHandler get() {
    return create(commandServiceProvider, listenersProvider);
  }

  public static OnNetworkConnectedHandler create(
      Provider<RequestListener> commandServiceProvider,
      Provider<Set<OnCompleteCallback>> listenersProvider) {
    // The arguments follow the handler constructor's order: request listener first, then the
    // callback set.
    return new OnNetworkConnectedHandler(commandServiceProvider.get(), listenersProvider.get());
  }

  public static OnNetworkConnectedHandlerFactory createFactory(
      Provider<RequestListener> commandServiceProvider,
      Provider<Set<OnCompleteCallback>> listenersProvider) {
    return new OnNetworkConnectedHandlerFactory(commandServiceProvider, listenersProvider);
  }
}
