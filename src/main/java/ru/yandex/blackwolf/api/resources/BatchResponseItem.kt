/*
 * One call's result: an integer status code plus its body kept as a raw string.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.BatchResponseItem")
data class BatchResponseItem(
    val code: Int,
    val body: String,
)
