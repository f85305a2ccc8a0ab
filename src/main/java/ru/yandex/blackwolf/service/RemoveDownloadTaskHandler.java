/*
 * Executes a RemoveDownloadTaskCommandRequest by deleting the task with that id through the
 * DownloadQueueManager instance obtained for the injected context.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.download.DownloadQueueManager;

public class RemoveDownloadTaskHandler implements Command<RemoveDownloadTaskCommandRequest> {
    private final Context context;

    @Inject
    public RemoveDownloadTaskHandler(Context context) {
        this.context = context;
    }

    @Override
    public void execute(RemoveDownloadTaskCommandRequest commandRequest) {
        final long taskId = commandRequest.getTaskId();
        if (DebugFlags.DEBUG) {
            AppLog.verbose("RemoveDownloadTask", "removing task " + taskId);
        }
        // The id is passed on as is; nothing here checks whether such a task exists.
        DownloadQueueManager.getInstance(context).deleteById(taskId);
    }
}
