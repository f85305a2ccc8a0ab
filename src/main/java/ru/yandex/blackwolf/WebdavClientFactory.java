/*
 * Supplies the WebDAV server description by reading developer settings and the remote environment
 * from providers and passing them to NetworkModule.provideWebdavClient, where a configured URL
 * overrides the environment's server. get and the static create both read the providers on each
 * call and build a new server value. A null result throws NullPointerException with the message
 * below, and createFactory only wraps the providers.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;

public final class WebdavClientFactory implements Factory<WebdavClient.WebdavServer> {
  private final Provider<DeveloperSettings> settingsProvider;

  private final Provider<RemoteEnv> remoteEnvProvider;

  public WebdavClientFactory(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    this.settingsProvider = settingsProvider;
    this.remoteEnvProvider = remoteEnvProvider;
  }

  @Override
  public WebdavClient.WebdavServer get() {
    return provideWebdavClient(settingsProvider.get(), remoteEnvProvider.get());
  }

  public static WebdavClient.WebdavServer provideWebdavClient(
      DeveloperSettings settings, RemoteEnv env) {
    return Preconditions.checkNotNull(NetworkModule.provideWebdavClient(settings, env),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WebdavClient.WebdavServer create(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    return provideWebdavClient(settingsProvider.get(), remoteEnvProvider.get());
  }

  public static WebdavClientFactory createFactory(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    return new WebdavClientFactory(settingsProvider, remoteEnvProvider);
  }
}
