/*
 * Builds ImportCommand instances for dependency injection from five providers, one for each
 * constructor argument. get and newInstance each call every provider once and construct a new
 * command. create only wraps the providers in a factory.
 */
package ru.yandex.blackwolf.imports;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

public final class ImportCommandFactory implements Factory<ImportCommand> {
  /**
   * Providers are held instead of values, so each command that is built receives what the
   * providers return at build time.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventSink> eventBusProvider;
  private final Provider<ImportStorage> importStorageProvider;
  private final Provider<ContentUriReader> contentReaderProvider;
  private final Provider<RequestListener> commandBusProvider;

  public ImportCommandFactory(
      Provider<Context> contextProvider,
      Provider<EventSink> eventBusProvider,
      Provider<ImportStorage> importStorageProvider,
      Provider<ContentUriReader> contentReaderProvider,
      Provider<RequestListener> commandBusProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.importStorageProvider = importStorageProvider;
    this.contentReaderProvider = contentReaderProvider;
    this.commandBusProvider = commandBusProvider;
  }

  @Override
  public ImportCommand get() {
    // Arguments go in the constructor's order: context, event sink, import storage, content reader
    // and command bus.
    return new ImportCommand(
        contextProvider.get(),
        eventBusProvider.get(),
        importStorageProvider.get(),
        contentReaderProvider.get(),
        commandBusProvider.get());
  }

  public static ImportCommandFactory create(
      Provider<Context> contextProvider,
      Provider<EventSink> eventBusProvider,
      Provider<ImportStorage> importStorageProvider,
      Provider<ContentUriReader> contentReaderProvider,
      Provider<RequestListener> commandBusProvider) {
    // Stores the providers without calling them, so no command is built until get is called.
    return new ImportCommandFactory(
        contextProvider, eventBusProvider, importStorageProvider, contentReaderProvider, commandBusProvider);
  }

  /** Proxies {@link ImportCommand#ImportCommand(Context, EventSink, ImportStorage, ContentUriReader, RequestListener)}. */
  public static ImportCommand newInstance(Provider<Context> contextProvider,
      Provider<EventSink> eventBusProvider,
      Provider<ImportStorage> importStorageProvider,
      Provider<ContentUriReader> contentReaderProvider,
      Provider<RequestListener> commandBusProvider) {
    // Performs the same construction as get, but without a factory object.
    return new ImportCommand(
        contextProvider.get(),
        eventBusProvider.get(),
        importStorageProvider.get(),
        contentReaderProvider.get(),
        commandBusProvider.get());
  }
}
