/*
 * Command that removes one upload record by queue id. When the record exists, it finishes the
 * record, refreshes the uploader, and posts a count-cleared event for the item's type followed by
 * a confirmation that carries the item's source name.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadKey;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.DiskUploader;

public class DeleteUploadItemCommandHandler implements Command<DeleteUploadItemCommandRequest> {

    private final UploadQueue uploadManager;
    private final DiskUploader uploadQueue;
    private final EventSink eventBus;

    @Inject
    public DeleteUploadItemCommandHandler(UploadQueue uploadManager,
                                          DiskUploader uploadQueue,
                                          EventSink eventBus) {
        this.uploadManager = uploadManager;
        this.uploadQueue = uploadQueue;
        this.eventBus = eventBus;
    }

    @Override
    public void execute(DeleteUploadItemCommandRequest request2) {
        long id = request2.getQueueItemId();
        // The key's first component is fixed at 0; only the id comes from the request.
        UploadKey key = new UploadKey(0, id);
        UploadItem item = uploadManager.getByKey(key);
        // An unknown id does nothing: no record change, no refresh, no events.
        if (item != null) {
            // The name is read before finishRecord runs and is then placed in the Confirmed event.
            String name = item.getSourceName();
            uploadManager.finishRecord(item);
            uploadQueue.refresh();
            eventBus.post(new Events.CountCleared(item.getType()));
            eventBus.post(new Events.Confirmed().setName(name));
        }
    }
}
