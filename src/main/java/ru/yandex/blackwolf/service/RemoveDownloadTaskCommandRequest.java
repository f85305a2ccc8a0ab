/*
 * Carries the id of a download task to delete; it has no Bundle state.
 */
package ru.yandex.blackwolf.service;

public class RemoveDownloadTaskCommandRequest extends CommandRequest {
    private final long taskId;

    public RemoveDownloadTaskCommandRequest(long taskId) {
        this.taskId = taskId;
    }

    public long getTaskId() {
        return taskId;
    }
}
