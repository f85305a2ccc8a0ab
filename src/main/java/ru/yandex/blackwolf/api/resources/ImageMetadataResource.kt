/*
 * Serializable holder for an image's optional width, height and beauty; omitted fields decode as
 * null.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial descriptors and polymorphic type tags use the given SerialName string, not this class's
 * own package.
 */
@Serializable
@SerialName("ru.yandex.disk.api.resources.ImageMetadataResource")
data class ImageMetadataResource(
    val width: Int? = null,
    val height: Int? = null,
    val beauty: Double? = null
) {
    companion object
}
