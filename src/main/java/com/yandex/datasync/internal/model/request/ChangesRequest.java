package com.yandex.datasync.internal.model.request;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.model.RecordChange;

import java.util.List;

/**
 * Body of a deltas POST: a delta id and the local record changes.
 */
public class ChangesRequest {

    @Json(name = "delta_id")
    private String deltaId;

    @Json(name = "changes")
    private List<RecordChange> changes;

    public ChangesRequest(String deltaId, List<RecordChange> changes) {
        this.deltaId = deltaId;
        this.changes = changes;
    }

    public String getDeltaId() {
        return deltaId;
    }

    public List<RecordChange> getChanges() {
        return changes;
    }
}
