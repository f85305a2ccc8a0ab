/*
 * A Dagger factory for BitmapTaskFactory. It stores the eleven dependency providers given to
 * create, and each get() goes through provideInstance to newInstance, which builds a new
 * BitmapTaskFactory. The providers themselves are handed over, not their values, so dependencies
 * are resolved later, when loaders are built. The only conversion is for RemoteRepo: its plain
 * Provider is wrapped with ProviderOfLazy, so the factory receives the Provider of Lazy that the
 * BitmapTaskFactory constructor expects.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.ProviderOfLazy;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class BitmapTaskFactoryProvider implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<EventSink> dispatcherProvider;
  private final Provider<BitmapRequestTracker> requestTrackerProvider;
  private final Provider<Credentials2> mediaCacheProvider;
  private final Provider<DeveloperSettings> sizeResolverProvider;
  /**
   * This is held as a plain Provider here. The Lazy wrapping happens only in newInstance.
   */
  private final Provider<RemoteRepo> remoteApiProvider;
  private final Provider<Storage> storageProvider;
  private final Provider<Map<Integer, DiskLruCacheWrapper2>> diskCachesProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<RequestListener> commandQueueProvider;
  private final Provider<TechEventsAgent> statsProvider;

  /**
   * Only stores the providers. Nothing is resolved or built at construction.
   */
  public BitmapTaskFactoryProvider(
      final Provider<Context> provider,
      final Provider<EventSink> provider2,
      final Provider<BitmapRequestTracker> provider3,
      final Provider<Credentials2> provider4,
      final Provider<DeveloperSettings> provider5,
      final Provider<RemoteRepo> provider6,
      final Provider<Storage> provider7,
      final Provider<Map<Integer, DiskLruCacheWrapper2>> provider8,
      final Provider<ContentResolver> provider9,
      final Provider<RequestListener> provider10,
      final Provider<TechEventsAgent> provider11) {
    this.contextProvider = provider;
    this.dispatcherProvider = provider2;
    this.requestTrackerProvider = provider3;
    this.mediaCacheProvider = provider4;
    this.sizeResolverProvider = provider5;
    this.remoteApiProvider = provider6;
    this.storageProvider = provider7;
    this.diskCachesProvider = provider8;
    this.contentResolverProvider = provider9;
    this.commandQueueProvider = provider10;
    this.statsProvider = provider11;
  }

  /**
   * This is static, so code holding only providers can build a factory without an instance of this
   * class. Each call yields a new BitmapTaskFactory.
   */
  public static BitmapTaskFactory newInstance(
      final Provider<Context> provider,
      final Provider<EventSink> provider2,
      final Provider<BitmapRequestTracker> provider3,
      final Provider<Credentials2> provider4,
      final Provider<DeveloperSettings> provider5,
      final Provider<RemoteRepo> provider6,
      final Provider<Storage> provider7,
      final Provider<Map<Integer, DiskLruCacheWrapper2>> provider8,
      final Provider<ContentResolver> provider9,
      final Provider<RequestListener> provider10,
      final Provider<TechEventsAgent> provider11) {
    // ProviderOfLazy.create turns the RemoteRepo provider into one whose get() returns a Lazy.
    // That Lazy resolves the repository only when it is first used.
    return new BitmapTaskFactory(
        provider,
        provider2,
        provider3,
        provider4,
        provider5,
        ProviderOfLazy.create(provider6),
        provider7,
        provider8,
        provider9,
        provider10,
        provider11);
  }

  /**
   * The entry point for component code. It only captures the providers and defers all construction
   * to get().
   */
  public static BitmapTaskFactoryProvider create(
      final Provider<Context> provider,
      final Provider<EventSink> provider2,
      final Provider<BitmapRequestTracker> provider3,
      final Provider<Credentials2> provider4,
      final Provider<DeveloperSettings> provider5,
      final Provider<RemoteRepo> provider6,
      final Provider<Storage> provider7,
      final Provider<Map<Integer, DiskLruCacheWrapper2>> provider8,
      final Provider<ContentResolver> provider9,
      final Provider<RequestListener> provider10,
      final Provider<TechEventsAgent> provider11) {
    return new BitmapTaskFactoryProvider(
        provider,
        provider2,
        provider3,
        provider4,
        provider5,
        provider6,
        provider7,
        provider8,
        provider9,
        provider10,
        provider11);
  }

  /**
   * The stored providers are passed as they are, so no dependency is created here either.
   */
  public BitmapTaskFactory provideInstance() {
    return newInstance(
        this.contextProvider,
        this.dispatcherProvider,
        this.requestTrackerProvider,
        this.mediaCacheProvider,
        this.sizeResolverProvider,
        this.remoteApiProvider,
        this.storageProvider,
        this.diskCachesProvider,
        this.contentResolverProvider,
        this.commandQueueProvider,
        this.statsProvider);
  }

  /**
   * This is the untyped Factory contract. Every call yields a new BitmapTaskFactory, so whether
   * one instance is shared depends on how the component caches this factory.
   */
  @Override public Object get() {
    return provideInstance();
  }
}
