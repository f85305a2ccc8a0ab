/*
 * Moshi adapter pair that maps RecordChangeType to and from its lowercase wire name, converting
 * case with Locale.US so the mapping ignores the device locale.
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.yandex.datasync.internal.model.RecordChangeType;

import java.util.Locale;

/**
 * Record change types travel as lowercase names ("insert", "update", "set", "delete").
 */
public class RecordChangeTypeAdapter {

    @ToJson
    String toJson(RecordChangeType changeType) {
        return changeType.name().toLowerCase(Locale.US);
    }

    @FromJson
    RecordChangeType fromJson(String name) {
        // A name with no matching constant makes valueOf throw.
        return RecordChangeType.valueOf(name.toUpperCase(Locale.US));
    }
}
