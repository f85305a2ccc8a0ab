/*
 * Supplies the okhttp Dns used by the HTTP client: the OverridingDns taken from the provider,
 * passed through NetworkModule.provideDns unchanged. get delegates to the static create, which
 * reads the provider on each call and hands the value to provideDns for the null check.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

public final class DnsFactory implements Factory<Dns> {
  private Provider<OverridingDns> overridingDnsProvider;

  public DnsFactory(Provider<OverridingDns> overridingDnsProvider) {
    this.overridingDnsProvider = overridingDnsProvider;
  }

  @Override
  public Dns get() {
    return create(overridingDnsProvider);
  }

  public static Dns create(Provider<OverridingDns> overridingDnsProvider) {
    return provideDns(overridingDnsProvider.get());
  }

  /**
   * A null from NetworkModule.provideDns throws NullPointerException with the message
   * below.
   */
  public static Dns provideDns(OverridingDns overridingDns) {
    return Preconditions.checkNotNull(NetworkModule.provideDns(overridingDns),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
