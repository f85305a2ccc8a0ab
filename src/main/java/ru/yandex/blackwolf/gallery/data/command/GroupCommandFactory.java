/*
 * Builds GroupCommand objects for dagger from four providers: GallerySource, EventSink,
 * FileDeleteProcessor and RequestListener. The providers are stored at construction. Each
 * provide() or get() call resolves all of them in that order and passes the values to a fresh
 * GroupCommand. Nothing is kept between calls, so repeated calls yield separate commands.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class GroupCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> source;

  private final javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings;

  private final javax.inject.Provider<ru.yandex.blackwolf.storage.FileDeleteProcessor> storage;

  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  public GroupCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> source, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.storage.FileDeleteProcessor> storage, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    this.source = source;
    this.settings = settings;
    this.storage = storage;
    this.service = service;
  }

  public static ru.yandex.blackwolf.gallery.data.command.GroupCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> source, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.storage.FileDeleteProcessor> storage, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    // The arguments are resolved left to right and passed by position in the constructor's
    // parameter order; an exception from one get() stops the remaining ones and the command is not
    // created.
    return new GroupCommand(source.get(), settings.get(), storage.get(), service.get());
  }

  /**
   * Static twin of the constructor; it does no null checks, so a missing provider only fails when
   * provide() runs.
   */
  public static GroupCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> source, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.storage.FileDeleteProcessor> storage, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    return new GroupCommandFactory(source, settings, storage, service);
  }

  /**
   * Every call builds a new command rather than returning a stored one.
   */
  public ru.yandex.blackwolf.gallery.data.command.GroupCommand provide() {
    return provideInstance(source, settings, storage, service);
  }

  /**
   * Untyped accessor for dagger.internal.Factory, returning the same result as provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
