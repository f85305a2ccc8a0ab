/*
 * Builds DiskServicesAnalyzer instances for Dagger from eight providers. get and newAnalyzer
 * resolve every provider again and construct a new analyzer on each call, so a single shared
 * instance must come from whatever component holds this factory. createFactory only stores the
 * providers, and nothing is resolved until an analyzer is requested.
 */
package ru.yandex.blackwolf.app;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.DiskUploader;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiskServicesAnalyzerFactory implements Factory<DiskServicesAnalyzer> {
  // This field and the seven below stay unresolved; get is called on them only inside create.
  private final Provider<DiskServicesScanner> scannerProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<DiskProvider> diskProviderProvider;

  private final Provider<DiskUploader> uploadManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsAgent> statsReporterProvider;

  private final Provider<AutouploadCheckDebouncer> autoUploadManagerProvider;

  public DiskServicesAnalyzerFactory(Provider<DiskServicesScanner> scannerProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DiskProvider> diskProviderProvider, Provider<DiskUploader> uploadManagerProvider,
      Provider<Context> contextProvider, Provider<AnalyticsAgent> statsReporterProvider,
      Provider<AutouploadCheckDebouncer> autoUploadManagerProvider) {
    this.scannerProvider = scannerProvider;
    this.credentialsProvider = credentialsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.diskProviderProvider = diskProviderProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.contextProvider = contextProvider;
    this.statsReporterProvider = statsReporterProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
  }

  @Override
  public DiskServicesAnalyzer get() {
    // Each call yields a separate analyzer, with its own cache and its own content observer.
    return newAnalyzer();
  }

  public DiskServicesAnalyzer newAnalyzer() {
    return DiskServicesAnalyzerFactory.create(scannerProvider,  credentialsProvider,  packageManagerProvider,  diskProviderProvider,  uploadManagerProvider,  contextProvider,  statsReporterProvider,  autoUploadManagerProvider);
  }

  public static DiskServicesAnalyzer create(Provider<DiskServicesScanner> scannerProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DiskProvider> diskProviderProvider, Provider<DiskUploader> uploadManagerProvider,
      Provider<Context> contextProvider, Provider<AnalyticsAgent> statsReporterProvider,
      Provider<AutouploadCheckDebouncer> autoUploadManagerProvider) {
    // Resolves all eight providers in the analyzer constructor's parameter order, and a failure in
    // any provider aborts construction. Each new analyzer also creates its observer and handlers
    // on the main looper.
    return new DiskServicesAnalyzer(scannerProvider.get(), credentialsProvider.get(), packageManagerProvider.get(), diskProviderProvider.get(), uploadManagerProvider.get(), contextProvider.get(), statsReporterProvider.get(), autoUploadManagerProvider.get());
  }

  public static DiskServicesAnalyzerFactory createFactory(
      Provider<DiskServicesScanner> scannerProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DiskProvider> diskProviderProvider, Provider<DiskUploader> uploadManagerProvider,
      Provider<Context> contextProvider, Provider<AnalyticsAgent> statsReporterProvider,
      Provider<AutouploadCheckDebouncer> autoUploadManagerProvider) {
    // Stores the providers only; no dependency is resolved here.
    return new DiskServicesAnalyzerFactory(scannerProvider, credentialsProvider, packageManagerProvider, diskProviderProvider, uploadManagerProvider, contextProvider, statsReporterProvider, autoUploadManagerProvider);
  }
}
