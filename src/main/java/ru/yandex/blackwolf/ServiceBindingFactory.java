/*
 * Supplies an ApplicationStartedListener by wrapping a RequestListener with the static
 * AppModule.createHashCalculationSink. get() resolves the stored provider through the Provider
 * overload of provideServiceBinding. The value overload calls AppModule and throws
 * NullPointerException if the result is null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.service.RequestListener;

public final class ServiceBindingFactory implements Factory<ApplicationStartedListener> {
  private final Provider<RequestListener> serviceProvider;

  public ServiceBindingFactory(Provider<RequestListener> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ApplicationStartedListener provideServiceBinding(Provider<RequestListener> serviceProvider) {
    return provideServiceBinding(serviceProvider.get());
  }

  public static ApplicationStartedListener provideServiceBinding(RequestListener serviceProvider) {
    // Because the AppModule call is static, this factory neither stores nor needs a module
    // instance.
    return Preconditions.checkNotNull(AppModule.createHashCalculationSink(serviceProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static ServiceBindingFactory create(Provider<RequestListener> serviceProvider) {
    return new ServiceBindingFactory(serviceProvider);
  }

  @Override
  public ApplicationStartedListener get() {
    return provideServiceBinding(serviceProvider);
  }
}
