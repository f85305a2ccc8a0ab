/*
 * Supplies a YandexRestClient by handing AppModule.createRestClient a Credentials2, an
 * OkHttpClient and a String, each taken from its own provider. get() passes the three providers to
 * the Provider overload of provideRemote, which resolves them and calls the value overload. That
 * overload calls the module and rejects a null client with NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.remote.YandexRestClient;

/**
 * Builds the YandexRestClient from credentials, an okhttp3 client instance and a URL string, all taken
 * from providers.
 */
public final class RemoteFactory implements Factory<YandexRestClient> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<Credentials2> eventProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> urlProvider;
  public RemoteFactory(ru.yandex.blackwolf.AppModule module, Provider<Credentials2> eventProvider, Provider<OkHttpClient> clientProvider, Provider<String> urlProvider) {
    this.module = module;
    this.eventProvider = eventProvider;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  public static YandexRestClient provideRemote(AppModule module, Provider<Credentials2> eventProvider, Provider<OkHttpClient> clientProvider, Provider<String> urlProvider) {
    // Arguments are evaluated left to right, so credentials are fetched first, then the HTTP
    // client, then the URL; an exception from an earlier get() stops the later ones.
    return provideRemote(module, eventProvider.get(), clientProvider.get(), urlProvider.get());
  }

  /**
   * Parameter order must match createRestClient: credentials, then client, then URL string.
   */
  public static YandexRestClient provideRemote(AppModule module, Credentials2 eventProvider, OkHttpClient clientProvider, String urlProvider) {
    return Preconditions.checkNotNull(module.createRestClient(eventProvider, clientProvider, urlProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static RemoteFactory create(AppModule module, Provider<Credentials2> eventProvider, Provider<OkHttpClient> clientProvider, Provider<String> urlProvider) {
    return new RemoteFactory(module, eventProvider, clientProvider, urlProvider);
  }

  @Override
  public YandexRestClient get() {
    return provideRemote(module, eventProvider, clientProvider, urlProvider);
  }
}
