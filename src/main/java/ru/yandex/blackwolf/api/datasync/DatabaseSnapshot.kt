/*
 * Holds a database snapshot's metadata and records, deserialized with kotlinx.serialization;
 * records sit one level down inside a nested wrapper.
 */
package ru.yandex.blackwolf.api.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.datasync.model.DataRecord

/**
 * Snake_case property names serve directly as serialized keys, since no property has its own
 * SerialName.
 */
@Serializable
@SerialName("ru.yandex.disk.api.datasync.DatabaseSnapshot")
data class DatabaseSnapshot(
    val handle: String,
    val records_count: Int,
    val created: String,
    val modified: String,
    val records: Records,
    val database_id: String,
    val revision: Long,
    val size: Long
) {
    /**
     * Makes the serialized form "records": {"items": [...]} rather than a bare list.
     */
    @Serializable
    @SerialName("ru.yandex.disk.api.datasync.DatabaseSnapshot.Records")
    data class Records(val items: List<DataRecord>)
}
