/*
 * Builds CacheCommand objects for dagger from six injected providers. The constructor or create()
 * only stores the providers; each later provide() or get() call asks every provider for a value
 * and hands all six to a new CacheCommand, so this factory never caches a command. Whether the
 * dependencies inside two commands are shared depends on how each provider is scoped, not on this
 * class. The static provideInstance() does the same work for callers that hold the providers but
 * no factory.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class CacheCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> eventSource;

  private final javax.inject.Provider<ru.yandex.blackwolf.utils.BatteryUtils> preferences;

  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  /**
   * Stores the providers without calling get() on any of them, so building the factory creates no
   * dependency and cannot fail on one.
   */
  public CacheCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> eventSource, javax.inject.Provider<ru.yandex.blackwolf.utils.BatteryUtils> preferences, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    this.localDatabase = localDatabase;
    this.remoteDatabase = remoteDatabase;
    this.provider = provider;
    this.eventSource = eventSource;
    this.preferences = preferences;
    this.service = service;
  }

  public static ru.yandex.blackwolf.gallery.data.command.CacheCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> eventSource, javax.inject.Provider<ru.yandex.blackwolf.utils.BatteryUtils> preferences, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    // Java evaluates these get() calls left to right, from MediaItemDao to RequestListener, and
    // passes the results by position. If any provider throws, the later ones are not asked and no
    // command is built.
    return new CacheCommand(
        localDatabase.get(), remoteDatabase.get(), provider.get(), eventSource.get(), preferences.get(), service.get());
  }

  /**
   * Same result as the constructor and adds no checks: a null provider is only noticed when
   * provide() calls get() on it and throws a NullPointerException.
   */
  public static CacheCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GalleryCache> eventSource, javax.inject.Provider<ru.yandex.blackwolf.utils.BatteryUtils> preferences, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    return new CacheCommandFactory(localDatabase, remoteDatabase, provider, eventSource, preferences, service);
  }

  /**
   * Resolves all six providers again on every call, so two calls return two distinct CacheCommand
   * instances.
   */
  public ru.yandex.blackwolf.gallery.data.command.CacheCommand provide() {
    return provideInstance(localDatabase, remoteDatabase, provider, eventSource, preferences, service);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; delegates to provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
