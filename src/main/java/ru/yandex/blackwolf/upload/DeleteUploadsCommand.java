/*
 * Clears the upload queue on a DeleteUploadsCommandRequest. It marks queue rows done through
 * UploadQueue.markNonAutoDone, clears the import storage, posts a Stopped event, and then asks the
 * service to merge the photoslice. The request object itself is never read.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class DeleteUploadsCommand implements Command<DeleteUploadsCommandRequest> {
  private final ImportStorage imports;
  private final UploadQueue uploadDatabase;
  private final EventSink bus;
  private final RequestListener service;

  @Inject
  public DeleteUploadsCommand(ImportStorage imports,
                              UploadQueue uploadDatabase, EventSink bus, RequestListener service) {
    this.imports = imports;
    this.uploadDatabase = uploadDatabase;
    this.bus = bus;
    this.service = service;
  }

  @Override
  public void execute(DeleteUploadsCommandRequest command) {
    final int rowsUpdated = uploadDatabase.markNonAutoDone();
    // Any count other than exactly 1, including 0, is logged as an error, but the method goes on
    // and the later steps still run.
    if (rowsUpdated != 1) {
      AppLog.error("DeleteUploadsCommand", "deleteAllUploads: Error while update table DISK_QUEUE: rows updated: " + rowsUpdated);
    }
    // This line is only logged when DebugFlags.DEBUG is set.
    if (DebugFlags.DEBUG) AppLog.verbose("DeleteUploadsCommand", "deleteAllUploads: " + rowsUpdated + " rows was deleted");
    imports.clear();
    bus.post(new Events.Stopped());
    service.onRequest(new MergePhotosliceCommandRequest());
  }
}
