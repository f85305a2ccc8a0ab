/*
 * Moshi-bound delta holding its revision and the record changes read from the JSON "changes"
 * member, exposed through a getter that never returns null.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.model.RecordChange;

import java.util.ArrayList;
import java.util.List;

/**
 * One delta of a deltas response: the revision it produced and its record changes.
 */
public class CollectionDelta {

    @Json(name = "revision")
    private long revision;

    @Json(name = "changes")
    private List<RecordChange> records;

    public long getRevision() {
        return revision;
    }

    public List<RecordChange> getRecords() {
        // A delta without changes gets a mutable empty list, created once and kept.
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    @Override
    public String toString() {
        // Prints records as stored, so null appears before getRecords is first called.
        return "CollectionDelta{" +
                "revision=" + revision +
                ", records=" + records +
                '}';
    }
}
