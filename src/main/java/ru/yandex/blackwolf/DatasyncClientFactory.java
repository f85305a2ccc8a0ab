/*
 * Produces the DataSync client by calling createDataSyncClient on the held AppModule instance. A
 * request goes from get to provide, then to the Provider-based overload, which resolves all five
 * providers, then to the value-based overload, which checks the result against null. The providers
 * are resolved again on every request, so any cost or side effect they have recurs each time a
 * DataSync is requested, and this class keeps no client.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import com.yandex.datasync.DataSync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.util.Diagnostics;

/**
 * Builds the DataSync client from the context, the credentials, the HTTP client, a URL
 * string and diagnostics, all resolved through providers on each call.
 */
public final class DatasyncClientFactory implements Factory {
  /**
   * Kept because createDataSyncClient is an instance method, unlike the static module methods some
   * other factories call.
   */
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<Credentials2> credentialsProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * The URL arrives as a bare String and is passed unchanged as the fourth argument to
   * createDataSyncClient.
   */
  private final Provider<String> urlProvider;

  private final Provider<Diagnostics> diagnosticsProvider;

  public DatasyncClientFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<Credentials2> credentialsProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<String> urlProvider, Provider<Diagnostics> diagnosticsProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
    this.httpClientProvider = httpClientProvider;
    this.urlProvider = urlProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  public DataSync provide() {
    return provideDatasyncClient(appModule, contextProvider, credentialsProvider, httpClientProvider,
        urlProvider, diagnosticsProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented; callers cast to DataSync.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static DataSync provideDatasyncClient(AppModule instance, Context context,
      Credentials2 credentials2, OkHttpClient httpClient, String url, Diagnostics diagnostics) {
    // If createDataSyncClient returns null, checkNotNull throws a NullPointerException with this
    // message rather than returning it.
    return Preconditions.checkNotNull(instance.createDataSyncClient(context, credentials2, httpClient, url, diagnostics), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSync provideDatasyncClient(AppModule instance,
      Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider,
      Provider<Diagnostics> diagnosticsProvider) {
    // The arguments are resolved left to right: context, credentials, HTTP client, URL, then
    // diagnostics. If one provider throws, the ones after it are not resolved.
    return provideDatasyncClient(instance, contextProvider.get(), credentialsProvider.get(),
        httpClientProvider.get(), urlProvider.get(), diagnosticsProvider.get());
  }

  /**
   * create stores the module and the providers without resolving any of them.
   */
  public static DatasyncClientFactory create(AppModule appModule,
      Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider,
      Provider<Diagnostics> diagnosticsProvider) {
    return new DatasyncClientFactory(appModule, contextProvider, credentialsProvider,
        httpClientProvider, urlProvider, diagnosticsProvider);
  }
}
