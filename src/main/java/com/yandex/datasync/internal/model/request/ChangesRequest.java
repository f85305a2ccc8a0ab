package com.yandex.datasync.internal.model.request;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.model.RecordChange2;

import java.util.List;

/**
 * Body of a deltas POST: a delta id and the local record changes.
 */
public class ChangesRequest {

    @Json(name = "delta_id")
    private String deltaId;

    @Json(name = "changes")
    private List<RecordChange2> changes;

    public ChangesRequest(String deltaId, List<RecordChange2> changes) {
        this.deltaId = deltaId;
        this.changes = changes;
    }

    public String getDeltaId() {
        return deltaId;
    }

    public List<RecordChange2> getChanges() {
        return changes;
    }
}
