/*
 * Wraps a server database description together with the sync facade and context; getRevision reads
 * the revision straight from the wrapped model on each call.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.DataSync;
import com.yandex.datasync.YDSContext;

public class DatabaseInfo {

    private final DataSync dataSync;
    private final YDSContext context;
    private final com.yandex.datasync.internal.model.response.DatabaseInfo info;

    public DatabaseInfo(DataSync dataSync, YDSContext context, com.yandex.datasync.internal.model.response.DatabaseInfo info) {
        this.dataSync = dataSync;
        this.context = context;
        this.info = info;
    }

    public long getRevision() {
        return info.getRevision();
    }
}
