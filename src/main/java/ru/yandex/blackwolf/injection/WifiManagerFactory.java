/*
 * Dagger factory for WifiManager. get takes a Context from the provider and asks
 * AppModule.provideWifiManager for the manager, through provideWifiManager and the proxy. The
 * proxy's non-null check turns a null module result into an exception with the fixed message. No
 * instance is cached, so each get repeats the lookup.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.net.wifi.WifiManager;

import javax.inject.Provider;

public final class WifiManagerFactory implements dagger.internal.Factory {
  private final AppModule component;
  private final Provider<Context> contextProvider;

  public WifiManagerFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(component, contextProvider);
  }

  public static WifiManagerFactory create(AppModule component,
                                          Provider<Context> contextProvider) {
    return new WifiManagerFactory(component, contextProvider);
  }

  public static WifiManager provideWifiManager(AppModule instance,
                                               Provider<Context> contextProvider) {
    // The Context is resolved here at call time, then passed to the proxy along with the module.
    return proxyProvideWifiManager(instance, contextProvider.get());
  }

  public static WifiManager proxyProvideWifiManager(AppModule instance,
                                                    Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideWifiManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
