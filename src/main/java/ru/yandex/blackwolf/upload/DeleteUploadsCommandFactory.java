/*
 * Supplies DeleteUploadsCommand to Dagger from four providers. get goes through createCommand to
 * the static newCommand, which calls get on each provider at that moment and builds a new command.
 * Each request therefore gets a fresh instance holding whatever the providers return then.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.service.RequestListener;

public final class DeleteUploadsCommandFactory implements dagger.internal.Factory {
  private final Provider<ImportStorage> imports;
  private final Provider<UploadQueue> uploadDatabase;
  private final Provider<EventSink> bus;
  private final Provider<RequestListener> service;

  public DeleteUploadsCommandFactory(
      Provider<ImportStorage> imports,
      Provider<UploadQueue> uploadDatabase,
      Provider<EventSink> bus,
      Provider<RequestListener> service) {
    this.imports = imports;
    this.uploadDatabase = uploadDatabase;
    this.bus = bus;
    this.service = service;
  }

  public static DeleteUploadsCommand newCommand(Provider<ImportStorage> imports, Provider<UploadQueue> uploadDatabase, Provider<EventSink> bus, Provider<RequestListener> service) {
    // Arguments must stay in the order of DeleteUploadsCommand's constructor: import storage,
    // upload queue, event sink, request listener.
    return new DeleteUploadsCommand(imports.get(), uploadDatabase.get(), bus.get(), service.get());
  }

  /**
   * Static entry that only wraps the providers; nothing is resolved until get or createCommand
   * runs.
   */
  public static DeleteUploadsCommandFactory create(Provider<ImportStorage> imports, Provider<UploadQueue> uploadDatabase, Provider<EventSink> bus, Provider<RequestListener> service) {
    return new DeleteUploadsCommandFactory(imports, uploadDatabase, bus, service);
  }

  public DeleteUploadsCommand createCommand() {
    return newCommand(imports, uploadDatabase, bus, service);
  }

  @Override
  public Object get() {
    return createCommand();
  }
}
