/*
 * Serializable batch of record changes tagged with base_revision and revision, plus an optional
 * delta_id that defaults to null.
 */
package ru.yandex.blackwolf.datasync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Delta(
    @SerialName("base_revision") val base_revision: Long,
    @SerialName("revision") val revision: Long,
    @SerialName("changes") val changes: List<RecordChange>,
    @SerialName("delta_id") val delta_id: String? = null,
)
