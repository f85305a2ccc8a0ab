/*
 * Supplies the ServiceConfig for CachePartitionCommandHandler. get() delegates through
 * getServiceConfig and the static provideCache and proxyProvideCache to
 * ServiceProviders.provideCachePartition, which schedules the handler on
 * ThreadPools.uiFeedbackExecutor. create and the constructor are equivalent; both only store the
 * provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.cache.CachePartitionCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CacheServiceFactory implements Factory {
  private final Provider<CachePartitionCommandHandler> cacheProvider;

  public CacheServiceFactory(Provider<CachePartitionCommandHandler> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideCache(cacheProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideCache(
      Provider<CachePartitionCommandHandler> cacheProvider) {
    // checkNotNull throws NullPointerException with this message on a null config, so get() never
    // returns null.
    return Preconditions.checkNotNull(ServiceProviders.provideCachePartition(cacheProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheServiceFactory create(Provider<CachePartitionCommandHandler> cacheProvider) {
    return new CacheServiceFactory(cacheProvider);
  }

  public static ServiceConfig provideCache(Provider<CachePartitionCommandHandler> cacheProvider) {
    return proxyProvideCache(cacheProvider);
  }
}
