/*
 * Holds the optional EXIF capture time string that Resource2.exifTime converts to milliseconds.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.ResourceExif")
data class ResourceExif(
    @SerialName("date_time") val dateTime: String? = null
) {
    /**
     * Uses the serial key date_time, matching Resource2's toString.
     */
    override fun toString(): String = "ResourceExif(date_time=" + dateTime + ")"
}
