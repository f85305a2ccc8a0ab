/*
 * Decoded body of the deltas request; the property names double as JSON keys, which is why they
 * are snake_case.
 */
package ru.yandex.blackwolf.api.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.datasync.model.Delta

@Serializable
@SerialName("ru.yandex.disk.api.datasync.DatabaseDeltas")
data class DatabaseDeltas(
    val base_revision: Long,
    val revision: Long,
    val items: List<Delta>,
    val total: Int,
    val limit: Int
)
