package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.DiskItemInfo
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.util.Throwables

/**
 * Moment-level metadata for one photoslice item; width, height and beauty serve as fallbacks when
 * the item itself lacks them.
 */
data class MomentItemData(
    val momentId: String,
    val path: String,
    val photosliceTime: Long?,
    val beauty: Double?,
    val width: Int?,
    val height: Int?
) {

    /**
     * Delegates every field to item; only width, height and beauty fall back to this moment data,
     * and only when the item returns null.
     */
    fun withFallbacks(item: DiskItemInfo): DiskItemInfo = object : DiskItemInfo {

        override fun path(): String = item.path()

        override fun displayName(): String = item.displayName()

        override fun parentPath(): String = item.parentPath()

        override fun itemType(): Int = item.itemType()

        override fun eTag(): String = item.eTag()

        override fun mimeType(): String = item.mimeType()

        override fun size(): Long = item.size()

        override fun isDirectory(): Boolean = item.isDirectory()

        override fun publicUrl(): String = item.publicUrl()

        override fun mediaType(): String = item.mediaType()

        override fun localETag(): String = item.localETag()

        override fun isShared(): Boolean = item.isShared()

        override fun isReadOnly(): Boolean = item.isReadOnly()

        override fun lastModified(): Long = item.lastModified()

        override fun offlineMark(): FileItem.OfflineMark = item.offlineMark()

        override fun resourceId(): String = item.resourceId()

        override fun fileId(): String = item.fileId()

        override fun isPublic(): Boolean = item.isPublic()

        override fun creationTime(): Long = item.creationTime()

        override fun checksum(): String = item.checksum()

        override fun albums(): AlbumSet = item.albums()

        // The item's own value wins; the moment value is used only when the item reports null.
        override fun width(): Int? = item.width() ?: width

        override fun height(): Int? = item.height() ?: height

        override fun beauty(): Double? = item.beauty() ?: beauty

        override fun rotation(): Int? = item.rotation()
    }

    companion object {

        @JvmStatic
        fun fromChange(change: ItemChange): MomentItemData = MomentItemData(
            momentId = change.momentId,
            path = change.path,
            photosliceTime = parsePhotosliceTime(change.itemId),
            beauty = change.beauty,
            width = change.width,
            height = change.height
        )

        /**
         * Reads characters 2 through 20 (19 digits) of itemId as the time; an id shorter than 21
         * characters or with non-digits there yields null.
         */
        private fun parsePhotosliceTime(itemId: String): Long? {
            return try {
                itemId.substring(2, 21).toLong()
            } catch (e: RuntimeException) {
                val message = "Failed to parse photoslice time from $itemId"
                // Strict builds fail loudly unless silent failure is also enabled; otherwise the
                // bad id is only logged.
                if (BuildFlags.ENABLE_STRICT_VALIDATION && !BuildFlags.FAIL_SILENTLY) {
                    Throwables.fail(message)
                }
                AppLog.warning("MomentItemData", message)
                null
            }
        }
    }
}
