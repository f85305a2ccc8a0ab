/*
 * Assembles the OkHttpClient by passing eight dependencies to the static
 * AppModule.buildHttpClient: a NetworkUtils, four interceptors, the DeveloperSettings, a Dns and a
 * Context. A request runs from get to provide, then to the Provider-based overload, which resolves
 * every provider, then to the value-based overload, which calls the module and rejects a null
 * result. The module method is static, so no AppModule instance is held. Nothing is cached here
 * either, so each request calls buildHttpClient again.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.util.AuthInterceptor;
import ru.yandex.blackwolf.util.NetworkUtils;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;

public final class HttpClientFactory implements Factory {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MockInterceptor> mockInterceptorProvider;

  private final Provider<TimestampInterceptor> timestampInterceptorProvider;

  private final Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<DeveloperSettings> developerSettingsProvider;

  /**
   * The Dns provider is kept under the name cacheProvider, and its value is passed as the cache
   * argument of buildHttpClient.
   */
  private final Provider<Dns> cacheProvider;

  private final Provider<Context> contextProvider;

  public HttpClientFactory(Provider<NetworkUtils> networkUtilsProvider,
      Provider<MockInterceptor> mockInterceptorProvider,
      Provider<TimestampInterceptor> timestampInterceptorProvider,
      Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<DeveloperSettings> developerSettingsProvider, Provider<Dns> cacheProvider,
      Provider<Context> contextProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.mockInterceptorProvider = mockInterceptorProvider;
    this.timestampInterceptorProvider = timestampInterceptorProvider;
    this.trafficStatsInterceptorProvider = trafficStatsInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.developerSettingsProvider = developerSettingsProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * provide hands over the providers themselves; none is resolved until the static overload calls
   * get on each one.
   */
  public OkHttpClient provide() {
    return provideHttpClient(networkUtilsProvider, mockInterceptorProvider,
        timestampInterceptorProvider, trafficStatsInterceptorProvider, authInterceptorProvider,
        developerSettingsProvider, cacheProvider, contextProvider);
  }

  /**
   * Returns Object because Factory is implemented as a raw type; callers cast to OkHttpClient.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static OkHttpClient provideHttpClient(Provider<NetworkUtils> networkUtilsProvider,
      Provider<MockInterceptor> mockInterceptorProvider,
      Provider<TimestampInterceptor> timestampInterceptorProvider,
      Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<DeveloperSettings> developerSettingsProvider, Provider<Dns> cacheProvider,
      Provider<Context> contextProvider) {
    // All eight providers are resolved on every request, in parameter order from NetworkUtils to
    // Context, before buildHttpClient runs. If one of them throws, the later ones are not resolved
    // and no client is built.
    return provideHttpClient(networkUtilsProvider.get(), mockInterceptorProvider.get(),
        timestampInterceptorProvider.get(), trafficStatsInterceptorProvider.get(),
        authInterceptorProvider.get(), developerSettingsProvider.get(), cacheProvider.get(),
        contextProvider.get());
  }

  /**
   * The eight parameter types all differ, so swapping two arguments in this call would fail to
   * compile rather than wire the client wrongly.
   */
  public static OkHttpClient provideHttpClient(NetworkUtils networkUtils, MockInterceptor mockInterceptor,
      TimestampInterceptor timestampInterceptor,
      TrafficStatsInterceptor trafficStatsInterceptor, AuthInterceptor authInterceptor,
      DeveloperSettings developerSettings, Dns cache, Context context) {
    // A null from buildHttpClient becomes a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(AppModule.buildHttpClient(networkUtils, mockInterceptor, timestampInterceptor, trafficStatsInterceptor, authInterceptor, developerSettings, cache, context), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores the eight providers in the order the constructor takes them and resolves none of
   * them.
   */
  public static HttpClientFactory create(Provider<NetworkUtils> networkUtilsProvider,
      Provider<MockInterceptor> mockInterceptorProvider,
      Provider<TimestampInterceptor> timestampInterceptorProvider,
      Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<DeveloperSettings> developerSettingsProvider, Provider<Dns> cacheProvider,
      Provider<Context> contextProvider) {
    return new HttpClientFactory(networkUtilsProvider, mockInterceptorProvider,
        timestampInterceptorProvider, trafficStatsInterceptorProvider, authInterceptorProvider,
        developerSettingsProvider, cacheProvider, contextProvider);
  }
}
