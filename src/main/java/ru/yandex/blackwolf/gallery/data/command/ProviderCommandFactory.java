/*
 * Builds InitGalleryCommandHandler objects for dagger from providers of MediaStoreReader,
 * RequestListener, MediaStoreObserver and AutouploadPrefs. The providers are stored unresolved.
 * Each provide() or get() call resolves all four in that order and passes them to a new handler,
 * so no handler is reused across calls.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class ProviderCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider;

  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver> dataProvider;

  private final javax.inject.Provider<ru.yandex.blackwolf.settings.prefs.AutouploadPrefs> settings;

  public ProviderCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.prefs.AutouploadPrefs> settings) {
    this.provider = provider;
    this.service = service;
    this.dataProvider = dataProvider;
    this.settings = settings;
  }

  public static ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandHandler provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.prefs.AutouploadPrefs> settings) {
    // Argument order follows the handler's constructor: reader, listener, observer, prefs. The
    // get() calls run left to right, and the first one that throws stops the others.
    return new InitGalleryCommandHandler(provider.get(), service.get(), dataProvider.get(), settings.get());
  }

  /**
   * Same as the constructor; the providers are not checked or resolved here.
   */
  public static ProviderCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> provider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.prefs.AutouploadPrefs> settings) {
    return new ProviderCommandFactory(provider, service, dataProvider, settings);
  }

  /**
   * Each call yields a fresh handler. Whether its four dependencies are new or shared is decided
   * by the providers.
   */
  public ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandHandler provide() {
    return provideInstance(provider, service, dataProvider, settings);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; delegates to provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
