/*
 * Describes a server disk file as a content source with parcel tag 3. It keeps an optional media
 * store id, the path, eTag and mediaType. The Parcel constructor reads these back in the same
 * order writeFieldsToParcel writes them.
 */
package ru.yandex.blackwolf.domain.gallery

import android.os.Parcel
import ru.yandex.blackwolf.util.MediaTypes

data class DiskServerFileContentSource(
    private val mediaStoreId: Long?,
    override val path: String,
    override val mimeType: String,
    override val eTag: String?,
    private val mediaType: String?,
) : ServerFileContentSource(SOURCE_TYPE) {
    /**
     * Built once at construction from the primary properties; item returns this same instance.
     */
    val diskItem: ServerFileInfo = ServerFileInfo (
        mediaStoreId = this.mediaStoreId,
        serverPath = this.path,
        eTag = this.eTag
    )

    constructor(parcel: Parcel): this(
        toNullableId(parcel.readLong()),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override val photosliceItem: ItemId?
        get() = ItemId(mediaStoreId, eTag)

    override val item: ServerFileInfo
        get() = diskItem

    /**
     * mediaType is a fallback for when mimeType alone does not mark the file as a video; isImage
     * works the same way.
     */
    override val isVideo: Boolean
        get() = super.isVideo || MediaTypes.isVideo(mediaType)

    override val isImage: Boolean
        get() = super.isImage || MediaTypes.isImage(mediaType)

    override fun writeFieldsToParcel(dest: Parcel) {
        dest.writeLong(mediaStoreId ?: -1)
        dest.writeString(path)
        dest.writeString(mimeType)
        dest.writeString(eTag)
        dest.writeString(mediaType)
    }

    companion object {
        private const val SOURCE_TYPE = 3
        // -1 is written to the parcel when there is no media store id
        private fun toNullableId(id: Long): Long? = if (id != -1L) id else null
    }
}
