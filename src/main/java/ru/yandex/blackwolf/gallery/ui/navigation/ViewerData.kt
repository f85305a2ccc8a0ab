/*
 * Carries the album, position and media item the viewer opens, and parcels them in a fixed order:
 * album id, position, media item.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.model.AlbumId

class ViewerData(
    val albumId: AlbumId,
    val position: Int,
    val mediaItem: MediaItem
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; a null album or item throws through the
     * non-null assertions.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readParcelable<AlbumId>(AlbumId::class.java.getClassLoader())!!,
        parcelIn.readInt(),
        parcelIn.readParcelable<MediaItem>(ContentSource::class.java.getClassLoader())!!)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewerData) return false

        if (albumId != other.albumId) return false
        if (position != other.position) return false
        if (mediaItem != other.mediaItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = albumId.hashCode()
        // Combined with the usual multiply-by-31 scheme; for example, album hash 1, position 2 and
        // item hash 3 give (31*1+2)*31+3 = 1026.
        result = 31 * result + position
        result = 31 * result + mediaItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "ViewerData(albumId=$albumId, position=$position, mediaItem=$mediaItem)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the parcel constructor, or values are read back into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(albumId, flags)
        dest.writeInt(position)
        dest.writeParcelable(mediaItem, flags)
    }

    companion object CREATOR : Parcelable.Creator<ViewerData> {

        override fun createFromParcel(parcel: Parcel): ViewerData {
            return ViewerData(parcel)
        }

        override fun newArray(size: Int): Array<ViewerData?> {
            return arrayOfNulls(size)
        }

    }

}
