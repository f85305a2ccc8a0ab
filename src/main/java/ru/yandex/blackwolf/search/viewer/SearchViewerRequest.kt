/*
 * Describes a viewer request for a search result: mime type, optional title, path, optional
 * subtitle and a searchable flag. It can be sent through an Android Parcel, with the secondary
 * constructor and CREATOR rebuilding it from the fields writeToParcel writes.
 */
package ru.yandex.blackwolf.search.viewer

import android.os.Parcel
import android.os.Parcelable

import ru.yandex.blackwolf.utils.ParcelUtils
import ru.yandex.blackwolf.viewer.DiskItemViewerRequest

class SearchViewerRequest(override val mimeType: String,
                          override val title: String?,
                          override val path: String,
                          override val subtitle: String?,
                          override val isSearchable: Boolean) : DiskItemViewerRequest() {

    /**
     * Fields are read in the order writeToParcel writes them; title may be null, as the
     * property and the write side allow.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            ParcelUtils.readBoolean(parcel))

    /**
     * The write order here must match the reads in the parcel constructor. mimeType and path are
     * read back with !!, so a null in either slot fails when the parcel is read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(title)
        dest.writeString(path)
        dest.writeString(subtitle)
        ParcelUtils.writeBoolean(dest, isSearchable)
    }

    /**
     * Android finds the Creator through the static CREATOR field that this named companion
     * produces.
     */
    companion object CREATOR : Parcelable.Creator<SearchViewerRequest> {
        override fun createFromParcel(source: Parcel): SearchViewerRequest {
            return SearchViewerRequest(source)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<SearchViewerRequest?> {
            return arrayOfNulls(size)
        }
    }

}
