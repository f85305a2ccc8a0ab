/*
 * Models one file or folder entry decoded with kotlinx.serialization: snake_case JSON keys map to
 * properties through @SerialName, and every field after modified may be absent, defaulting to
 * null. Computed getters derive a directory flag, a read-only share flag and an EXIF capture time
 * in milliseconds, which goes through the nested ResourceExif and IsoTimestamp.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.IsoTimestamp

/**
 * The serial name differs from the Kotlin class name, so serializers that record a type name use
 * this string.
 */
@Serializable
@SerialName("ru.yandex.disk.api.resources.Resource")
data class Resource2(
    @SerialName("resource_id") val resourceId: String,
    val path: String,
    val name: String,
    val type: String,
    val size: Long,
    val modified: String,
    @SerialName("media_type") val mediaType: String? = null,
    @SerialName("mime_type") val mimeType: String? = null,
    val md5: String? = null,
    val share: ShareInfo? = null,
    @SerialName("public_url") val publicUrl: String? = null,
    val preview: String? = null,
    @SerialName("photoslice_album_type") val photosliceAlbumType: String? = null,
    @SerialName("excluded_albums") val excludedAlbums: String? = null,
    val exif: ResourceExif? = null,
    @SerialName("image_metadata") val imageMetadata: ImageMetadataResource? = null,
    @SerialName("video_metadata") val videoMetadata: VideoMetadataResource? = null
) {
	/**
	 * Only the exact string "dir" counts; any other value, including a different letter case,
	 * gives false.
	 */
	val isDir: Boolean get() = type == "dir"
	/**
	 * A missing share, or an isReadOnly that is not true, yields false.
	 */
	val isShared: Boolean get() = share?.isReadOnly == true
	/**
	 * Null when exif or its dateTime is absent; otherwise the string is parsed again on every
	 * read.
	 */
	val exifTime: Long? get() = exif?.dateTime?.let { IsoTimestamp(it).millis }

	/**
	 * Prints the snake_case serial keys instead of the property names, e.g. "resource_id=" rather
	 * than "resourceId=".
	 */
	override fun toString(): String =
		"Resource(resource_id=" + resourceId + ", path=" + path + ", name=" + name + ", type=" + type +
			", size=" + size + ", modified=" + modified + ", media_type=" + mediaType +
			", mime_type=" + mimeType + ", md5=" + md5 + ", share=" + share +
			", public_url=" + publicUrl + ", preview=" + preview +
			", photoslice_album_type=" + photosliceAlbumType + ", excluded_albums=" + excludedAlbums +
			", exif=" + exif + ", image_metadata=" + imageMetadata + ", video_metadata=" + videoMetadata + ")"
}
