/*
 * Models one gallery entry that may exist as a local media store file, a server copy, or both. It
 * derives its content source, placement, key and local uri from those fields. The derived values
 * are lazy and never parcelled: writeToParcel and the Parcel constructor carry the eight
 * constructor fields in one fixed order, and CREATOR rebuilds items from that order. equals and
 * hashCode compare the same eight fields.
 */
package ru.yandex.blackwolf.gallery.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.domain.gallery.PhotosliceServerFileContentSource
import ru.yandex.blackwolf.viewer.data.Viewable

class MediaItem(
        val itemId: Long?,
        val diskItemId: Long?,
        val mimeType: String,
        val duration: Long = 0L,
        val mediaStoreId: Long?,
        val syncStatus: Int,
        val serverETag: String?,
        val serverPath: String?
) : ListItem(0), Viewable {
    /**
     * A local media store file wins over the server copy; without a mediaStoreId, serverPath and
     * serverETag must both be non-null, or the first access throws NullPointerException.
     */
    val contentSource: ContentSource by lazy {
        if (mediaStoreId != null) {
            MediaStoreContentSource(mediaStoreId!!, mimeType, serverETag)
        } else {
            serverFileContentSource()
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; the nullable Longs go through readValue, so
     * a written null comes back as null instead of 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
    )

    /**
     * A side is null when that copy is absent, so mediaStoreId 7 with no serverPath gives a local
     * file and no server info.
     */
    val placement: FilePlacement by lazy {
        FilePlacement(
            mediaStoreId?.let { LocalFile(it) },
            serverPath?.let { ServerFileInfo(it) }
        )
    }
    override fun getSource(): ContentSource = contentSource

    /**
     * Built from the media store id and the server ETag, either of which may be null.
     */
    val key : ItemId by lazy {
        ItemId(mediaStoreId, serverETag)
    }
    /**
     * Null whenever contentSource fell back to the server copy.
     */
    val localUri : Uri? by lazy {
        (contentSource as? MediaStoreContentSource)?.mediaUri
    }

    /** Content source of the file on the server; requires serverPath and serverETag. */
    fun serverFileContentSource(): PhotosliceServerFileContentSource {
        return PhotosliceServerFileContentSource(serverPath!!, mimeType, serverETag!!)
    }

    /**
     * This order must match the Parcel constructor; writeValue keeps nulls for the nullable ids.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(itemId)
        parcel.writeValue(diskItemId)
        parcel.writeString(mimeType)
        parcel.writeLong(duration)
        parcel.writeValue(mediaStoreId)
        parcel.writeInt(syncStatus)
        parcel.writeString(serverETag)
        parcel.writeString(serverPath)
    }

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem) return false
        if (itemId != other.itemId) return false
        if (diskItemId != other.diskItemId) return false
        if (mimeType != other.mimeType) return false
        if (duration != other.duration) return false
        if (mediaStoreId != other.mediaStoreId) return false
        if (syncStatus != other.syncStatus) return false
        if (serverETag != other.serverETag) return false
        if (serverPath != other.serverPath) return false

        return true
    }

    /**
     * Folds the same fields equals compares with a multiplier of 31, and null fields add 0, so
     * equal items hash equally.
     */
    override fun hashCode(): Int {
        var result = itemId?.hashCode() ?: 0
        result = 31 * result + (diskItemId?.hashCode() ?: 0)
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (mediaStoreId?.hashCode() ?: 0)
        result = 31 * result + syncStatus
        result = 31 * result + (serverETag?.hashCode() ?: 0)
        result = 31 * result + (serverPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediaItem(id=$itemId, diskItemId=$diskItemId, mimeType=$mimeType, duration=$duration, mediaStoreId=$mediaStoreId, syncStatus=$syncStatus, serverETag=$serverETag, serverPath=$serverPath)"
    }

    /**
     * Named CREATOR so the class gets the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            return MediaItem(parcel)
        }

        /**
         * Slots start as null and are filled when an array is unparcelled.
         */
        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }

    }
}
