package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

/**
 * Reply to posted changes; the new revision comes from the ETag header.
 */
public class ChangesResponse {

    @Json(name = "revision")
    private long revision;

    public long getRevision() {
        return revision;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    @Override
    public String toString() {
        return "ChangesResponse{" +
                "revision=" + revision +
                '}';
    }
}
