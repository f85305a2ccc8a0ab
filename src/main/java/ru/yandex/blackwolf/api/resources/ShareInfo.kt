/*
 * Holds a resource's sharing rights and ownership flag, decoded from JSON.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.ShareInfo")
data class ShareInfo(val rights: String, val is_owned: Boolean? = null) {
    /**
     * True unless owned or rights is exactly "rw"; for example, rights "r" with is_owned null
     * gives true.
     */
    val isReadOnly: Boolean
        get() = is_owned != true && rights != "rw"
}
