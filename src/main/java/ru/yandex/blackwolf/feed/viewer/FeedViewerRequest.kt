/*
 * A Parcelable request that opens the viewer on one file within a feed block, with the block
 * identified by timestamp. It can be built from explicit values or from a FileItem. writeToParcel
 * and the Parcel constructor must use the same field order: timestamp, mimeType, title, path,
 * previewPath, then the boolean flag.
 */
package ru.yandex.blackwolf.feed.viewer

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.utils.ParcelUtils
import ru.yandex.blackwolf.viewer.DiskItemViewerRequest

class FeedViewerRequest(
    val timestamp: Long,
    override val mimeType: String,
    override val title: String?,
    override val path: String,
    override val previewPath: String?,
    override val isFlagged: Boolean
) : DiskItemViewerRequest() {

    /**
     * A missing MIME type falls back to application/octet-stream. previewPath takes the item's
     * eTag, and the flag takes whether the item has a thumbnail.
     */
    constructor(timestamp: Long, fileItem: FileItem) : this(
        timestamp,
        fileItem.mimeType ?: "application/octet-stream",
        fileItem.displayName,
        fileItem.path,
        fileItem.eTag,
        fileItem.hasThumbnail()
    )

    /**
     * A field added here needs a matching read at the same position in the Parcel constructor, or
     * every later field would be read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeString(mimeType)
        dest.writeString(title)
        dest.writeString(path)
        dest.writeString(previewPath)
        ParcelUtils.writeBoolean(dest, isFlagged)
    }

    /**
     * Title is read as nullable, matching how it is written, so a request with a null title
     * is read back intact.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString(),
        source.readString()!!,
        source.readString(),
        ParcelUtils.readBoolean(source)
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which Android's Parcelable machinery looks
        // up by that name.
        @JvmField
        val CREATOR = RequestCreator()
    }

    class RequestCreator : Parcelable.Creator<FeedViewerRequest> {
        override fun createFromParcel(source: Parcel): FeedViewerRequest = FeedViewerRequest(source)
        override fun newArray(size: Int): Array<FeedViewerRequest?> = arrayOfNulls(size)
    }

}
