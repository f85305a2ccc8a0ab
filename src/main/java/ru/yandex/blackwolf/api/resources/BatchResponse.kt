/*
 * Serializable batch reply that holds a list of per-call results as BatchResponseItem entries.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.BatchResponse")
data class BatchResponse(
    val items: List<BatchResponseItem>,
)
