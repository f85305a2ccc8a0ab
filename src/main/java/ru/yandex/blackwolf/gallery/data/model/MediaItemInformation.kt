/*
 * Carries descriptive details of a media item and makes them Parcelable so they can pass between
 * Android components. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and the CREATOR companion hands each parcel to that constructor.
 */
package ru.yandex.blackwolf.gallery.data.model

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.utils.ParcelUtils
import ru.yandex.util.FilePath

data class MediaItemInformation(
    val path: String? = null,
    val pathIsUri: Boolean = false,
    val size: Long = 0L,
    val name: String? = FilePath.parse(path)?.name,
    val width: Int = 0,
    val height: Int = 0,
    val resolution: String? = null,
    val duration: Long = 0L,
    val dateTaken: Long = 0L,
    val albums: AlbumSet? = null,
    val mimeType: String? = null,
    val bucketId: String? = null,
) : Parcelable {
    /**
     * The field order here must match writeToParcel exactly, or values are read into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        ParcelUtils.readBoolean(parcel),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable<AlbumSet>(AlbumSet::class.java.getClassLoader()),
        parcel.readString(),
        parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(path)
        // Booleans go through ParcelUtils, matching the reader used in the constructor.
        ParcelUtils.writeBoolean(parcel, pathIsUri)
        parcel.writeLong(size)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(resolution)
        parcel.writeLong(duration)
        parcel.writeLong(dateTaken)
        // albums may be null; the constructor restores it with AlbumSet's class loader.
        parcel.writeParcelable(albums, flags)
        parcel.writeString(mimeType)
        parcel.writeString(bucketId)
    }

    companion object CREATOR : Parcelable.Creator<MediaItemInformation> {
        override fun createFromParcel(parcel: Parcel): MediaItemInformation = MediaItemInformation(parcel)

        override fun newArray(size: Int): Array<MediaItemInformation?> = arrayOfNulls(size)
    }
}
