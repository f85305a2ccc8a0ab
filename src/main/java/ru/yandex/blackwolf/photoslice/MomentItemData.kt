/*
 * Holds the photo data of one moment change and can lend its size and beauty values to a disk item
 * that lacks them. fromChange builds an instance from an ItemChange and parses the photoslice time
 * out of the change's item id. withFallbacks wraps any DiskItemInfo so that every getter delegates
 * to it, except that width, height and beauty fall back to this instance's values when the wrapped
 * item returns null.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.DiskItemInfo
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.util.Throwables

data class MomentItemData(
    val momentId: String,
    val path: String,
    val photosliceTime: Long?,
    val beauty: Double?,
    val width: Int?,
    val height: Int?
) {

    /**
     * The wrapper reads the item on every call instead of copying its values, so it shows later
     * changes to the item. Only width, height and beauty fall back, so duration stays null when
     * the item has none.
     */
    fun withFallbacks(item: DiskItemInfo): DiskItemInfo = object : DiskItemInfo {

        override fun getPath(): String = item.path

        override fun getDisplayName(): String = item.displayName

        override fun getName(): String = item.name

        override val parentPath: String? get() = item.parentPath

        override fun getAspectRatio(): Int = item.aspectRatio

        override fun getETag(): String = item.eTag

        override fun getMimeType(): String = item.mimeType

        override fun getSize(): Long = item.size

        override fun isDirectory(): Boolean = item.isDirectory

        override val publicUrl: String? get() = item.publicUrl

        override fun getMediaType(): String = item.mediaType

        override val eTagLocal: String? get() = item.eTagLocal

        override val isShared: Boolean get() = item.isShared

        override val isReadonly: Boolean get() = item.isReadonly

        override fun getLastModified(): Long = item.lastModified

        override val offlineMark: FileItem.OfflineMark get() = item.offlineMark

        override fun getResourceId(): String = item.resourceId

        override fun getMpfsFileId(): String? = item.mpfsFileId

        override fun hasThumbnail(): Boolean = item.hasThumbnail()

        override val etime: Long get() = item.etime

        override fun getPhotosliceAlbumType(): String? = item.photosliceAlbumType

        override fun getExcludedAlbums(): AlbumSet = item.excludedAlbums

        override fun getWidth(): Int? = item.width ?: this@MomentItemData.width

        override fun getHeight(): Int? = item.height ?: this@MomentItemData.height

        override fun getBeauty(): Double? = item.beauty ?: this@MomentItemData.beauty

        override fun getDuration(): Int? = item.duration
    }

    companion object {

        @JvmStatic
        fun fromChange(change: ItemChange): MomentItemData = MomentItemData(
            momentId = change.clusterId,
            path = change.path,
            photosliceTime = parsePhotosliceTime(change.itemId),
            beauty = change.beauty,
            width = change.width,
            height = change.height
        )

        /**
         * Parses characters 2 through 20 of the id (19 characters) as a Long. An id shorter than
         * 21 characters, or one with non-digits in that span, throws; the exception is caught,
         * logged as a warning and turned into null.
         */
        private fun parsePhotosliceTime(itemId: String): Long? {
            return try {
                itemId.substring(2, 21).toLong()
            } catch (e: RuntimeException) {
                val message = "Failed to parse photoslice time from $itemId"
                if (BuildFlags.ENABLE_STRICT_VALIDATION && !BuildFlags.FAIL_SILENTLY) {
                    Throwables.crash(message)
                }
                AppLog.warning("MomentItemData", message)
                null
            }
        }
    }
}
