/*
 * Serializable request body that groups several calls into one batch, one item each.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.BatchBody")
data class BatchBody(
    val items: List<BatchBodyItem>,
)
