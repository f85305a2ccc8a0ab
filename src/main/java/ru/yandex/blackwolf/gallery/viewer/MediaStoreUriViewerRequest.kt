/*
 * Parcelable viewer request that wraps a single Intent, written and read back as one parcelable. A
 * null Intent on read fails at the !! check rather than producing a request without one.
 */
package ru.yandex.blackwolf.gallery.viewer

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.viewer.data.ViewerRequest

class MediaStoreUriViewerRequest(val intent: Intent) : ViewerRequest() {

    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaStoreUriViewerRequest> {
        override fun createFromParcel(source: Parcel): MediaStoreUriViewerRequest {
            return MediaStoreUriViewerRequest(source)
        }

        override fun newArray(size: Int): Array<MediaStoreUriViewerRequest?> = arrayOfNulls(size)
    }
}
