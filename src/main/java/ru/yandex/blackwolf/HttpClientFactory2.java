package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.o;

public final class HttpClientFactory2 implements Factory<o> {
  private Provider<OverridingDns> overridingDnsProvider;

  @Override
  public o get() {
    return create(overridingDnsProvider);
  }

  /**
   * Reads the provider once and passes the value through the null check.
   */
  public static o create(Provider<OverridingDns> overridingDnsProvider) {
    return provideHttpClient(overridingDnsProvider.get());
  }

  /**
   * A null from NetworkModule.provideHttpClient throws NullPointerException with the message
   * below.
   */
  public static o provideHttpClient(OverridingDns overridingDns) {
    return Preconditions.checkNotNull(NetworkModule.provideHttpClient(overridingDns),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
