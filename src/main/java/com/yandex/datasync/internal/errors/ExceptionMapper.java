/*
 * Contract for turning any exception into a SyncError for callers.
 */
package com.yandex.datasync.internal.errors;

import com.yandex.datasync.data.SyncError;

public interface ExceptionMapper {
    SyncError mapException(Exception exception);
}
