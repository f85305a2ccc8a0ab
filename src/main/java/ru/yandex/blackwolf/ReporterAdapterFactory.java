/*
 * Supplies an ApplicationStartedListener by passing an UploadQueueReporter to the static
 * AppModule.wrapSink. No module instance is needed, so the factory holds only the reporter
 * provider. get() resolves it through the Provider overload of provideReporterAdapter, and the
 * value overload throws NullPointerException if wrapSink returns null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;

public final class ReporterAdapterFactory implements Factory<ApplicationStartedListener> {
  /**
   * The only state; resolved once on each get().
   */
  private final Provider<UploadQueueReporter> reporterProvider;

  public ReporterAdapterFactory(Provider<UploadQueueReporter> reporterProvider) {
    this.reporterProvider = reporterProvider;
  }

  public static ApplicationStartedListener provideReporterAdapter(Provider<UploadQueueReporter> reporterProvider) {
    return provideReporterAdapter(reporterProvider.get());
  }

  public static ApplicationStartedListener provideReporterAdapter(UploadQueueReporter reporterProvider) {
    return Preconditions.checkNotNull(AppModule.wrapSink(reporterProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static ReporterAdapterFactory create(Provider<UploadQueueReporter> reporterProvider) {
    return new ReporterAdapterFactory(reporterProvider);
  }

  @Override
  public ApplicationStartedListener get() {
    return provideReporterAdapter(reporterProvider);
  }
}
