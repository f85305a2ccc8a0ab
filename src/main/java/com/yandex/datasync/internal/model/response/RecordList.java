/*
 * Moshi-bound list of a snapshot's records, read from the JSON "items" member, with a getter that
 * always hands back a list.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * The "records" member of a snapshot: its records under "items".
 */
public class RecordList {

    @Json(name = "items")
    private List<RecordModel> records;

    /**
     * Never returns null: a missing "items" member yields a new empty list, stored in the field so
     * additions made through it stay in this object.
     */
    public List<RecordModel> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public void setRecords(List<RecordModel> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "RecordList{" +
                "records=" + records +
                '}';
    }
}
