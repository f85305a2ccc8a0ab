/*
 * Supplies an ApplicationStartedListener by wrapping a RequestListener with the static
 * AppModule.createGalleryAnalyticsSink. With no module instance, get() just resolves the stored
 * provider through the Provider overload of provideServiceAdapter. The value overload turns a null
 * result into NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.service.RequestListener;

public final class ServiceAdapterFactory implements Factory<ApplicationStartedListener> {
  private final Provider<RequestListener> serviceProvider;

  public ServiceAdapterFactory(Provider<RequestListener> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static ApplicationStartedListener provideServiceAdapter(Provider<RequestListener> serviceProvider) {
    return provideServiceAdapter(serviceProvider.get());
  }

  public static ApplicationStartedListener provideServiceAdapter(RequestListener serviceProvider) {
    // ServiceBindingFactory takes the same input type and returns the same type but calls
    // createHashCalculationSink, so keep the two apart when changing either.
    return Preconditions.checkNotNull(AppModule.createGalleryAnalyticsSink(serviceProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static ServiceAdapterFactory create(Provider<RequestListener> serviceProvider) {
    return new ServiceAdapterFactory(serviceProvider);
  }

  @Override
  public ApplicationStartedListener get() {
    return provideServiceAdapter(serviceProvider);
  }
}
