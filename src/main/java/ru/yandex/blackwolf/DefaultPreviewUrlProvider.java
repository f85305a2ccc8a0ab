/*
 * Supplies the ClientSettings binding by taking a DiskUserAgentProvider from its provider and
 * returning it unchanged through NetworkModule.provideUtil. The user agent provider object itself
 * thus serves as the client settings. get and create read the provider on every call, and a null
 * result throws NullPointerException with the message below.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.ClientSettings;

public final class DefaultPreviewUrlProvider implements Factory<ClientSettings> {
  private final Provider<DiskUserAgentProvider> diskUserAgentProvider;

  public DefaultPreviewUrlProvider(Provider<DiskUserAgentProvider> diskUserAgentProvider) {
    this.diskUserAgentProvider = diskUserAgentProvider;
  }

  @Override
  public ClientSettings get() {
    return provideUtil(diskUserAgentProvider.get());
  }

  public static ClientSettings provideUtil(DiskUserAgentProvider userAgentProvider) {
    return Preconditions.checkNotNull(NetworkModule.provideUtil(userAgentProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientSettings create(Provider<DiskUserAgentProvider> diskUserAgentProvider) {
    return provideUtil(diskUserAgentProvider.get());
  }

  public static DefaultPreviewUrlProvider createFactory(Provider<DiskUserAgentProvider> diskUserAgentProvider) {
    return new DefaultPreviewUrlProvider(diskUserAgentProvider);
  }
}
