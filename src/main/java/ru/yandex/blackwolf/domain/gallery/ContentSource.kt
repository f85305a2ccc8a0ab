/*
 * Base class for parcelable gallery content sources, each tagged with an integer type.
 * writeToParcel writes that tag before the subclass fields. CREATOR reads the tag back and passes
 * the parcel to the matching subclass Parcel constructor, so each subclass must read its fields in
 * the order its writeFieldsToParcel writes them.
 */
package ru.yandex.blackwolf.domain.gallery

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.utils.MimeTypes

abstract class ContentSource(private val sourceType: Int) : Parcelable {

    abstract val originalUri: Uri?
    abstract val mimeType: String
    open val eTag: String? = null
    abstract val item: Any?
    open val photosliceItem: ItemId?
        get() = null

    protected abstract fun writeFieldsToParcel(dest: Parcel)

    override fun describeContents(): Int = 0

    /**
     * Final so the tag always comes before the subclass fields, which createSource depends on.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sourceType)
        writeFieldsToParcel(dest)
    }

    /**
     * Subclasses may widen the video and image checks, but isAudio is not open and looks only at
     * mimeType.
     */
    open val isVideo: Boolean
        get() = MimeTypes.isVideo(mimeType)

    open val isImage: Boolean
        get() = MimeTypes.isImage(mimeType)

    val isAudio: Boolean
        get() = ru.yandex.blackwolf.util.MediaTypes.isAudio(mimeType)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentSource?> {
            override fun createFromParcel(parcel: Parcel): ContentSource = createSource(parcel)
            override fun newArray(size: Int): Array<ContentSource?> = arrayOfNulls(size)
        }

        private fun createSource(parcel: Parcel): ContentSource {
            // Tags 0 to 3 must match each subclass's SOURCE_TYPE; any other value throws
            // IllegalArgumentException.
            return when (parcel.readInt()) {
                0 -> MediaStoreContentSource(parcel)
                1 -> ExternalIntentContentSource(parcel)
                2 -> PhotosliceServerFileContentSource(parcel)
                3 -> DiskServerFileContentSource(parcel)
                else -> throw IllegalArgumentException("Unexpected type")
            }
        }
    }
}
