/*
 * A Dagger factory for SetBitmapCacheSizeCommand. create stores five providers, and each get()
 * goes through provideInstance to newInstance. newInstance calls get() on each provider
 * immediately and builds a new command from the results.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class SetBitmapCacheSizeCommandProvider implements Factory {
  private final Provider<BitmapCache> cacheProvider;
  private final Provider<UserSettings> settingsProvider;
  private final Provider<EventSink> eventBusProvider;
  private final Provider<RequestListener> commandBusProvider;
  private final Provider<PreviewCacheStore> previewLoaderProvider;

  public SetBitmapCacheSizeCommandProvider(final Provider<BitmapCache> provider,
      final Provider<UserSettings> provider2,
      final Provider<EventSink> provider3,
      final Provider<RequestListener> provider4,
      final Provider<PreviewCacheStore> provider5) {
    this.cacheProvider = provider;
    this.settingsProvider = provider2;
    this.eventBusProvider = provider3;
    this.commandBusProvider = provider4;
    this.previewLoaderProvider = provider5;
  }

  /**
   * Resolves all five dependencies eagerly, in constructor order: cache, settings, event sink,
   * request listener, preview cache store.
   */
  public static SetBitmapCacheSizeCommand newInstance(final Provider<BitmapCache> provider,
      final Provider<UserSettings> provider2,
      final Provider<EventSink> provider3,
      final Provider<RequestListener> provider4,
      final Provider<PreviewCacheStore> provider5) {
    return new SetBitmapCacheSizeCommand(provider.get(),
        provider2.get(),
        provider3.get(),
        provider4.get(),
        provider5.get());
  }

  /**
   * Only captures the providers. Nothing is constructed until get().
   */
  public static SetBitmapCacheSizeCommandProvider create(final Provider<BitmapCache> provider,
      final Provider<UserSettings> provider2,
      final Provider<EventSink> provider3,
      final Provider<RequestListener> provider4,
      final Provider<PreviewCacheStore> provider5) {
    return new SetBitmapCacheSizeCommandProvider(provider,
        provider2,
        provider3,
        provider4,
        provider5);
  }

  /**
   * Hands the stored providers to newInstance, which resolves them for this one command.
   */
  public SetBitmapCacheSizeCommand provideInstance() {
    return newInstance(this.cacheProvider,
        this.settingsProvider,
        this.eventBusProvider,
        this.commandBusProvider,
        this.previewLoaderProvider);
  }

  /**
   * Each call returns a new command. Whether one instance is shared depends on how the component
   * caches this factory.
   */
  @Override public Object get() {
    return provideInstance();
  }
}
