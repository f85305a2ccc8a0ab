/*
 * Supplies a MediaScannerReceiver.ScanActionListener by passing a RequestListener to
 * AppModule.createMediaScannerListener. get() hands the stored module and provider to the Provider
 * overload of provideMediaScanner, which resolves the provider and calls the value overload. There
 * a null from the module throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Factory for the scan listener; the constructor takes the module and serviceProvider, and there is
 * no create method.
 */
public final class MediaScannerFactory implements Factory<MediaScannerReceiver.ScanActionListener> {
  /**
   * Set only in the constructor; nothing in this class assigns it later.
   */
  private AppModule module;
  private Provider<RequestListener> serviceProvider;

  public MediaScannerFactory(AppModule module, Provider<RequestListener> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static MediaScannerReceiver.ScanActionListener provideMediaScanner(AppModule module, Provider<RequestListener> serviceProvider) {
    return provideMediaScanner(module, serviceProvider.get());
  }

  /**
   * The provider has already been resolved by this point, so the module receives the
   * RequestListener instance, not its provider.
   */
  public static MediaScannerReceiver.ScanActionListener provideMediaScanner(AppModule module, RequestListener serviceProvider) {
    return Preconditions.checkNotNull(module.createMediaScannerListener(serviceProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  @Override
  public MediaScannerReceiver.ScanActionListener get() {
    return provideMediaScanner(module, serviceProvider);
  }
}
