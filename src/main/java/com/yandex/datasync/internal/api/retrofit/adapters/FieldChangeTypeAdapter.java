/*
 * Moshi adapter pair that maps FieldChangeType to and from its lowercase wire name, using
 * Locale.US so the mapping ignores the device locale.
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.yandex.datasync.internal.model.FieldChangeType;

import java.util.Locale;

/**
 * Field change types travel as lowercase names ("set", "list_item_insert", ...).
 */
public class FieldChangeTypeAdapter {

    @ToJson
    String toJson(FieldChangeType changeType) {
        return changeType.name().toLowerCase(Locale.US);
    }

    @FromJson
    FieldChangeType fromJson(String name) {
        // A name with no matching constant makes valueOf throw.
        return FieldChangeType.valueOf(name.toUpperCase(Locale.US));
    }
}
