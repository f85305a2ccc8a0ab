/*
 * Builds DiskServicesScanner instances for Dagger from four providers. Each get call resolves the
 * providers and constructs a new scanner, which registers its package receiver when the process
 * content provider is enabled. createFactory only stores the providers.
 */
package ru.yandex.blackwolf.app;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.provider.DiskProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiskServicesScannerFactory implements Factory<DiskServicesScanner> {
  private final Provider<DiskProvider> diskProviderProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  public DiskServicesScannerFactory(Provider<DiskProvider> diskProviderProvider,
      Provider<PackageManager> packageManagerProvider, Provider<Context> contextProvider,
      Provider<CredentialsManager> credentialsProvider) {
    this.diskProviderProvider = diskProviderProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public DiskServicesScanner get() {
    // Each call resolves the providers again and produces a separate scanner.
    return newInstance();
  }

  public DiskServicesScanner newInstance() {
    return DiskServicesScannerFactory.create(diskProviderProvider,  packageManagerProvider,  contextProvider,  credentialsProvider);
  }

  public static DiskServicesScanner create(Provider<DiskProvider> diskProviderProvider,
      Provider<PackageManager> packageManagerProvider, Provider<Context> contextProvider,
      Provider<CredentialsManager> credentialsProvider) {
    // Passes the arguments in the scanner constructor's order, with the disk provider before the
    // package manager.
    return new DiskServicesScanner(diskProviderProvider.get(), packageManagerProvider.get(), contextProvider.get(), credentialsProvider.get());
  }

  public static DiskServicesScannerFactory createFactory(
      Provider<DiskProvider> diskProviderProvider,
      Provider<PackageManager> packageManagerProvider, Provider<Context> contextProvider,
      Provider<CredentialsManager> credentialsProvider) {
    return new DiskServicesScannerFactory(diskProviderProvider, packageManagerProvider, contextProvider, credentialsProvider);
  }
}
