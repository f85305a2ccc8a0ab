/*
 * Wires SettingsCommand construction for dagger from providers of GalleryComponentNames,
 * TaskRunner, Android Context and Availability. The providers are stored at construction.
 * provide() hands them to the static provideInstance(), which resolves them in that order and
 * passes the values to the command constructor.
 */
package ru.yandex.blackwolf.gallery.data.command;

/**
 * Injection factory for SettingsCommand; each get() builds a new command from
 * freshly resolved providers.
 */
public final class SettingsCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.GalleryComponentNames> gallery;

  private final javax.inject.Provider<ru.yandex.blackwolf.utils.TaskRunner> utils;

  /**
   * Supplies the Android Context the command receives. Which Context is returned is decided by the
   * injecting component.
   */
  private final javax.inject.Provider<android.content.Context> context;

  private final javax.inject.Provider<ru.yandex.blackwolf.Availability> config;

  public SettingsCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.GalleryComponentNames> gallery, javax.inject.Provider<ru.yandex.blackwolf.utils.TaskRunner> utils, javax.inject.Provider<android.content.Context> context, javax.inject.Provider<ru.yandex.blackwolf.Availability> config) {
    this.gallery = gallery;
    this.utils = utils;
    this.context = context;
    this.config = config;
  }

  public static ru.yandex.blackwolf.gallery.data.command.SettingsCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.GalleryComponentNames> gallery, javax.inject.Provider<ru.yandex.blackwolf.utils.TaskRunner> utils, javax.inject.Provider<android.content.Context> context, javax.inject.Provider<ru.yandex.blackwolf.Availability> config) {
    // Resolution runs left to right by argument; if any get() throws, the remaining providers are
    // not called and no SettingsCommand exists.
    return new SettingsCommand(gallery.get(), utils.get(), context.get(), config.get());
  }

  /**
   * Adds nothing beyond the constructor: providers are stored unchecked and unresolved.
   */
  public static SettingsCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.GalleryComponentNames> gallery, javax.inject.Provider<ru.yandex.blackwolf.utils.TaskRunner> utils, javax.inject.Provider<android.content.Context> context, javax.inject.Provider<ru.yandex.blackwolf.Availability> config) {
    return new SettingsCommandFactory(gallery, utils, context, config);
  }

  public ru.yandex.blackwolf.gallery.data.command.SettingsCommand provide() {
    return provideInstance(gallery, utils, context, config);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; delegates to provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
