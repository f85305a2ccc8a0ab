/*
 * Parcelable viewer request carrying an album id, a start position and the media item to open.
 * writeToParcel and the Parcel constructor must keep the same field order (album, position, item).
 * A missing parcelable on read throws at the !! checks.
 */
package ru.yandex.blackwolf.gallery.viewer

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.viewer.data.ViewerRequest

class GalleryViewerRequest(
    val albumId: AlbumId,
    val position: Int,
    val item: MediaItem
) : ViewerRequest() {

    /**
     * Each read uses its own type's class loader so the nested parcelables can be resolved.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(AlbumId::class.java.classLoader)!!,
            parcel.readInt(),
            parcel.readParcelable(MediaItem::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(albumId, flags)
        dest.writeInt(position)
        dest.writeParcelable(item, flags)
    }

    companion object CREATOR : Parcelable.Creator<GalleryViewerRequest> {
        override fun createFromParcel(source: Parcel): GalleryViewerRequest {
            return GalleryViewerRequest(source)
        }

        override fun newArray(size: Int): Array<GalleryViewerRequest?> = arrayOfNulls(size)
    }
}
