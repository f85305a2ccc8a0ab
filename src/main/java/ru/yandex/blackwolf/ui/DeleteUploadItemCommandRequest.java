/*
 * Immutable command request carrying only the id of the upload queue item to delete.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.service.CommandRequest;

public class DeleteUploadItemCommandRequest extends CommandRequest {

    private final long queueItemId;

    public DeleteUploadItemCommandRequest(long queueItemId) {
        this.queueItemId = queueItemId;
    }

    public long getQueueItemId() {
        return queueItemId;
    }
}
