/*
 * Toggles one upload queue entry between state 2 and state 1, finding the entry by the key carried
 * in the request. Only a move back to 1 that the store reports as changing at least one row
 * notifies the uploader and restarts uploading. A move to 2 only updates the row.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.service.Command;

public class ChangeDiskItemQueueStateCommandHandler implements Command<ChangeDiskItemQueueStateCommandRequest> {
    private final UploadQueue queueStorage;
    private final DiskUploader uploader;

    @Inject
    public ChangeDiskItemQueueStateCommandHandler(UploadQueue queueStorage, DiskUploader queueController) {
        this.queueStorage = queueStorage;
        this.uploader = queueController;
    }

    @Override
    public void execute(ChangeDiskItemQueueStateCommandRequest command) {
        UploadItem queueItem = this.queueStorage.getByKey(command.getQueueState());
        // An id of -1L is handled like a missing entry: it is logged and nothing is updated.
        if (queueItem == null || queueItem.getId() == -1L) {
            AppLog.warning("ChangeQueueStateCommand", "changeQueueStatus: error, item=" + queueItem);
            return;
        }

        // state 2 goes back to 1, any other state becomes 2
        boolean priorityReset = queueItem.getState() == 2;
        int newState = priorityReset ? 1 : 2;
        int updated = this.queueStorage.updateState(newState, queueItem);
        // A return of 0 from updateState means no row changed, so the uploader is not woken.
        if (priorityReset && updated > 0) {
            uploader.onQueueChanged();
            uploader.startUploading();
        }
    }
}
