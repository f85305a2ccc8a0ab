/*
 * Record change kinds, serialized by Moshi under lowercase JSON names.
 */
package com.yandex.datasync.internal.model;

import com.squareup.moshi.Json;

public enum RecordChangeType {

    @Json(name = "insert")
    INSERT,

    @Json(name = "update")
    UPDATE,

    @Json(name = "set")
    SET,

    @Json(name = "delete")
    DELETE
}
