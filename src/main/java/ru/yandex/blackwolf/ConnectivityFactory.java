/*
 * Supplies a NetworkState chosen by CoreModule.provideConnectivity. That method receives the
 * PollingNetworkState and CallbackNetworkState providers themselves rather than resolved
 * instances. Nothing here calls get on either provider, so the module alone decides which of the
 * two objects is ever built. get, provideConnectivity and proxyProvideConnectivity form one chain
 * that ends in a null check.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.CallbackNetworkState;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.connectivity.PollingNetworkState;

public final class ConnectivityFactory implements Factory<NetworkState> {
  private final CoreModule module;

  private final Provider<PollingNetworkState> firstConnectivityProvider;

  private final Provider<CallbackNetworkState> secondConnectivityProvider;

  public ConnectivityFactory(CoreModule module,
      Provider<PollingNetworkState> firstConnectivityProvider,
      Provider<CallbackNetworkState> secondConnectivityProvider) {
    this.module = module;
    this.firstConnectivityProvider = firstConnectivityProvider;
    this.secondConnectivityProvider = secondConnectivityProvider;
  }

  @Override
  public NetworkState get() {
    // Each call asks the module again, so the module makes its choice per call and this factory
    // does not remember it.
    return provideConnectivity(module, firstConnectivityProvider, secondConnectivityProvider);
  }

  public static NetworkState provideConnectivity(CoreModule instance,
      Provider<PollingNetworkState> firstConnectivityProvider,
      Provider<CallbackNetworkState> secondConnectivityProvider) {
    return proxyProvideConnectivity(instance, firstConnectivityProvider, secondConnectivityProvider);
  }

  public static ConnectivityFactory create(CoreModule module,
      Provider<PollingNetworkState> firstConnectivityProvider,
      Provider<CallbackNetworkState> secondConnectivityProvider) {
    return new ConnectivityFactory(module, firstConnectivityProvider, secondConnectivityProvider);
  }

  public static NetworkState proxyProvideConnectivity(CoreModule instance,
      Provider<PollingNetworkState> firstConnectivityProvider,
      Provider<CallbackNetworkState> secondConnectivityProvider) {
    // Throws a NullPointerException with this message if the module returns null, so callers never
    // receive a null NetworkState.
    return Preconditions.checkNotNull(instance.provideConnectivity(firstConnectivityProvider, secondConnectivityProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
