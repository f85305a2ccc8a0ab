/*
 * Immutable pairing of an error category with a free-text description; the description is null
 * when the source exception carried no message.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.ErrorType;

public class SyncError {

    private final ErrorType errorType;
    private final String description;

    public SyncError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorType=" + errorType +
                ", description='" + description + '\'' +
                '}';
    }
}
