/*
 * Refers to a device media store entry by id, with parcel tag 0. Its Uri goes under the external
 * video collection when isVideo holds and under the external image collection otherwise.
 */
package ru.yandex.blackwolf.domain.gallery

import android.net.Uri
import android.os.Parcel
import android.provider.MediaStore

data class MediaStoreContentSource(
    val mediaStoreId: Long,
    override val mimeType: String,
    override val eTag: String? = null,
) : ContentSource(SOURCE_TYPE) {

    /**
     * Computed once at construction through the mediaUri getter. For example, id 42 with a video
     * mime type gives the video collection Uri with 42 appended.
     */
    override val originalUri: Uri = mediaUri

    constructor(parcel: Parcel): this(parcel.readLong(), parcel.readString()!!, parcel.readString())

    override val photosliceItem: ItemId
        get() = ItemId(mediaStoreId, eTag)

    override val item: ItemId
        get() = photosliceItem

    val mediaUri: Uri
        get() = buildMediaUri(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

    private fun buildMediaUri(videoUri: Uri, imageUri: Uri): Uri =
        Uri.withAppendedPath(if (isVideo) videoUri else imageUri, mediaStoreId.toString())

    override fun writeFieldsToParcel(dest: Parcel) {
        dest.writeLong(mediaStoreId)
        dest.writeString(mimeType)
        dest.writeString(eTag)
    }

    companion object {
        private const val SOURCE_TYPE = 0
    }
}
