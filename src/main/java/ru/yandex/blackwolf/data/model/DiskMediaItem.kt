/*
 * Pairs a disk entry with its media record, so the viewer can open the item and both travel
 * together as one parcel. The secondary constructor reads the two objects back in the order
 * writeToParcel writes them, and CREATOR routes unparcelling through that constructor.
 */
package ru.yandex.blackwolf.data.model

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.ParcelableDiskItem
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.DiskServerFileContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.viewer.data.Viewable

class DiskMediaItem(
    val diskItem: ParcelableDiskItem,
    val mediaItem: MediaItem
) : Viewable, Parcelable {

    /**
     * Read order must match writeToParcel, and a null from either read throws here instead of
     * leaving a half-built item.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<ParcelableDiskItem>(ParcelableDiskItem::class.java.classLoader)!!,
        source.readParcelable<MediaItem>(MediaItem::class.java.classLoader)!!
    )

    /**
     * Store id and MIME type come from mediaItem; path, etag and media type come from diskItem.
     */
    override fun getSource(): ContentSource =
        DiskServerFileContentSource(
            mediaItem.mediaStoreId, diskItem.path,
            mediaItem.mimeType, diskItem.eTag, diskItem.mediaType
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(diskItem, flags)
        writeParcelable(mediaItem, flags)
    }

    override fun equals(other: Any?): Boolean =
        other is DiskMediaItem &&
                diskItem == other.diskItem &&
                mediaItem == other.mediaItem

    /**
     * Mixes the same two fields that equals compares, so equal items hash alike; for example, part
     * hashes 2 and 5 give 31*2+5 = 67.
     */
    override fun hashCode(): Int = 31 * diskItem.hashCode() + mediaItem.hashCode()

    override fun toString(): String = "DiskMediaItem(diskItem=$diskItem, mediaItem=$mediaItem)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiskMediaItem> =
            object : Parcelable.Creator<DiskMediaItem> {
                override fun createFromParcel(source: Parcel): DiskMediaItem =
                    DiskMediaItem(source)

                override fun newArray(size: Int): Array<DiskMediaItem?> = arrayOfNulls(size)
            }
    }
}
