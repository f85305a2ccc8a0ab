/*
 * Moshi-bound deltas response whose two revisions bound the listed deltas; the list getter never
 * returns null.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Deltas response: the deltas after base_revision up to revision, under "items".
 */
public class ChangeSet {

    @Json(name = "base_revision")
    private long baseRevision;

    @Json(name = "revision")
    private long revision;

    @Json(name = "items")
    private List<CollectionDelta> collectionDeltas;

    public long getBaseRevision() {
        return baseRevision;
    }

    public long getRevision() {
        return revision;
    }

    public List<CollectionDelta> getCollectionDeltas() {
        // A response without "items" gets a new empty mutable list, created once and kept, so
        // callers can iterate or add without a null check.
        if (collectionDeltas == null) {
            collectionDeltas = new ArrayList<>();
        }
        return collectionDeltas;
    }

    @Override
    public String toString() {
        // Prints the field directly, so the deltas show as null until the getter has been called.
        return "ChangeSet{" +
                "baseRevision=" + baseRevision +
                ", revision=" + revision +
                ", deltas=" + collectionDeltas +
                '}';
    }
}
