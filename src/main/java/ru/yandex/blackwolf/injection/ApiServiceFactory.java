/*
 * Builds the RestApiClient for the graph from five providers: an AuthToken, a DeviceToken, a base
 * URL string, an OkHttpClient and a ValueListener. get() resolves all five and hands the values to
 * ApiModule.provideApi, then rejects a null client. Nothing is cached here, so each get() resolves
 * the providers afresh and calls ApiModule.provideApi again.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import ru.yandex.blackwolf.api.AuthToken;
import ru.yandex.blackwolf.api.DeviceToken;
import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.util.ValueListener;

public final class ApiServiceFactory implements Factory<RestApiClient> {
  private final Provider<AuthToken> apiClientConfigProvider;

  private final Provider<DeviceToken> apiCredentialsProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ValueListener> callAdapterProvider;

  /**
   * Only stores the providers; none is called until get(), so building the factory resolves
   * nothing.
   */
  public ApiServiceFactory(
      Provider<AuthToken> apiClientConfigProvider,
      Provider<DeviceToken> apiCredentialsProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ValueListener> callAdapterProvider) {
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.apiCredentialsProvider = apiCredentialsProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  public RestApiClient getRestApiClient() {
    return provideApiServiceFromProviders(apiClientConfigProvider, apiCredentialsProvider, baseUrlProvider, okHttpClientProvider, callAdapterProvider);
  }

  @Override
  public RestApiClient get() {
    return getRestApiClient();
  }

  public static ApiServiceFactory create(
      Provider<AuthToken> apiClientConfigProvider,
      Provider<DeviceToken> apiCredentialsProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ValueListener> callAdapterProvider) {
    return new ApiServiceFactory(apiClientConfigProvider, apiCredentialsProvider, baseUrlProvider, okHttpClientProvider, callAdapterProvider);
  }

  /**
   * Java evaluates the get() calls left to right, so the providers are resolved in parameter
   * order; if one throws, the later ones are never called.
   */
  public static RestApiClient provideApiServiceFromProviders(
      Provider<AuthToken> apiClientConfigProvider, Provider<DeviceToken> apiCredentialsProvider, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ValueListener> callAdapterProvider) {
    return provideApiService(apiClientConfigProvider.get(), apiCredentialsProvider.get(), baseUrlProvider.get(), okHttpClientProvider.get(), callAdapterProvider.get());
  }

  /**
   * The five values are passed to ApiModule.provideApi by position, in the order of this method's
   * parameters. A null return becomes a NullPointerException carrying the message below.
   */
  public static RestApiClient provideApiService(
      AuthToken apiClientConfig, DeviceToken apiCredentials, String baseUrl, OkHttpClient okHttpClient, ValueListener callAdapter) {
    return Preconditions.checkNotNull(
        ApiModule.provideApi(apiClientConfig, apiCredentials, baseUrl, okHttpClient, callAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
