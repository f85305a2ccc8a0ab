/*
 * Parcelable viewer request holding a file's path, mime type, optional title, details, id and
 * read-only flag. The id is exposed through getFilePath, and path is what the base viewer splits
 * into directory and filename. Fields and parcel layout match FilesViewerRequest, so writeToParcel
 * and the parcel constructor here must also stay in the same order.
 */
package ru.yandex.blackwolf.files.viewer

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.utils.ParcelUtils

class OfflineViewerRequest : BaseFilesViewerRequest {
    private val id: String?
    override val title: String?
    /**
     * path to current file
     */
    override val path: String
    override val mimeType: String
    private val details: String?
    private val readOnly: Boolean

    /**
     * Returns id under the name filePath, which writeToParcel reads back through the filePath
     * property.
     */
    override fun getFilePath(): String? {
        return id
    }

    fun getDetails(): String? {
        return details
    }

    fun isReadOnly(): Boolean {
        return readOnly
    }

    constructor(id: String?, mimeType: String, title: String?, path: String, details: String?, readOnly: Boolean) {
        this.id = id
        this.mimeType = mimeType
        this.title = title
        this.path = path
        this.details = details
        this.readOnly = readOnly
    }

    /**
     * Reads follow the constructor's argument order (id, mimeType, title, path, details).
     * title may be null, as on the write side.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            ParcelUtils.readBoolean(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // mimeType and path are non-null here and are read back with !!, so the two sides agree on
        // nullability.
        dest.writeString(filePath)
        dest.writeString(mimeType)
        dest.writeString(title)
        dest.writeString(path)
        dest.writeString(details)
        ParcelUtils.writeBoolean(dest, readOnly)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineViewerRequest> = object : Parcelable.Creator<OfflineViewerRequest> {
            override fun createFromParcel(source: Parcel): OfflineViewerRequest {
                return OfflineViewerRequest(source)
            }

            override fun newArray(size: Int): Array<OfflineViewerRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
