/*
 * Wraps a Uri and its mime type as a content source with parcel tag 1; the Uri is parcelled as its
 * string form and parsed back on read.
 */
package ru.yandex.blackwolf.domain.gallery

import android.net.Uri
import android.os.Parcel

data class ExternalIntentContentSource(
    val uri: Uri,
    override val mimeType: String,
) : ContentSource(SOURCE_TYPE) {

    override val originalUri: Uri = uri

    val sharedUri: Uri = uri

    constructor(parcel: Parcel): this(Uri.parse(parcel.readString()), parcel.readString()!!)

    /**
     * Returns the same Uri as originalUri and sharedUri.
     */
    override val item: Any
        get() = sharedUri

    override fun writeFieldsToParcel(dest: Parcel) {
        dest.writeString(uri.toString())
        dest.writeString(mimeType)
    }

    companion object {
        private const val SOURCE_TYPE = 1
    }
}
