/*
 * Holds an optional video duration, which stays null when absent from JSON.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.resources.VideoMetadataResource")
data class VideoMetadataResource(val duration: Int? = null)
