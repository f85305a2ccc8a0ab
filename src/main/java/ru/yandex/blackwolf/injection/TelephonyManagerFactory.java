/*
 * Dagger factory producing a TelephonyManager from the module and a Context provider. get forwards
 * to the static provideTelephonyManager, which pulls a Context and calls the proxy. The proxy
 * invokes AppModule.provideTelephonyManager and throws a NullPointerException with the fixed
 * message if the module returns null. The static entry points allow the same lookup without
 * creating a factory.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.telephony.TelephonyManager;

import javax.inject.Provider;

public final class TelephonyManagerFactory implements dagger.internal.Factory {
  private final AppModule component;
  private final Provider<Context> contextProvider;

  public TelephonyManagerFactory(AppModule component,
                                 Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    return provideTelephonyManager(component, contextProvider);
  }

  public static TelephonyManagerFactory create(AppModule component,
                                               Provider<Context> contextProvider) {
    return new TelephonyManagerFactory(component, contextProvider);
  }

  public static TelephonyManager provideTelephonyManager(AppModule instance,
                                                         Provider<Context> contextProvider) {
    // Each invocation performs its own provider lookup, so repeated get calls do not share a
    // Context.
    return proxyProvideTelephonyManager(instance, contextProvider.get());
  }

  public static TelephonyManager proxyProvideTelephonyManager(AppModule instance,
                                                              Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideTelephonyManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
