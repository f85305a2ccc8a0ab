/*
 * Carries the id of one queue entry inside an UploadKey whose first argument is fixed at 0.
 */
package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.service.CommandRequest;

public class ChangeDiskItemQueueStateCommandRequest extends CommandRequest {
    private final UploadKey queueState;

    public ChangeDiskItemQueueStateCommandRequest(int id) {
        this.queueState = new UploadKey(0, id);
    }

    public UploadKey getQueueState() {
        return queueState;
    }
}
