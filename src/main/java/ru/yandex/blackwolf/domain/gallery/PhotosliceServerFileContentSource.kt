/*
 * Describes a photoslice item's server file by path, MIME type and eTag, and can be written to and
 * rebuilt from a Parcel. Its item key is an ItemId built from the eTag alone. Equality and hash
 * use all three fields.
 */
package ru.yandex.blackwolf.domain.gallery

import android.os.Parcel

class PhotosliceServerFileContentSource(
    override val path: String,
    override val mimeType: String,
    override val eTag: String
) : ServerFileContentSource(2) {

    /**
     * Reads the three strings in the same order writeFieldsToParcel writes them; a null string
     * throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Changing this order breaks the Parcel constructor above.
     */
    override fun writeFieldsToParcel(dest: Parcel) = with(dest) {
        writeString(path)
        writeString(mimeType)
        writeString(eTag)
    }

    /**
     * With mediaStoreId null, ItemId equality falls back to comparing eTags.
     */
    override val photosliceItem: ItemId
        get() = ItemId(mediaStoreId = null, serverETag = eTag)

    override val item: Any
        get() = photosliceItem

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotosliceServerFileContentSource) return false

        if (path != other.path) return false
        if (mimeType != other.mimeType) return false
        if (eTag != other.eTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + eTag.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhotosliceServerFileContentSource(path=$path, mimeType=$mimeType, eTag=$eTag)"
    }
}
