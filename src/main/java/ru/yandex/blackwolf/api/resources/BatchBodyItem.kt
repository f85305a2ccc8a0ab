/*
 * One batched call: a method string and relative_url, whose snake_case property name is also its
 * serialized key.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.BatchBodyItem")
data class BatchBodyItem(
    val method: String,
    val relative_url: String,
)
