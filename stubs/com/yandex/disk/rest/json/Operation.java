/*
 * Stand-in for com.yandex.disk.rest.json.Operation of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.remote.RemoteRepo, commonactions/AbstractTrackProgressCommand,
 * TrackDirectoryOperationProgressCommand, TrackFileOperationProgressCommand): the state of an
 * asynchronous operation ("success", "failed", "in-progress"), with the error of a failed one.
 */
package com.yandex.disk.rest.json;

import com.squareup.moshi.Json;

public class Operation {

    private String status;
    @Json(name = "error")
    private ErrorData errorData;

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public boolean isFailed() {
        return "failed".equals(status);
    }

    public boolean isInProgress() {
        return "in-progress".equals(status);
    }

    public ErrorData getErrorData() {
        return errorData;
    }
}
