/*
 * Carries the launching Intent as a Parcelable viewer request. writeToParcel stores only the
 * intent, and the Parcel constructor reads it back with Intent's class loader when CREATOR
 * rebuilds the object.
 */
package ru.yandex.blackwolf.viewer.external

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.viewer.data.ViewerRequest

class ExternalUriViewerRequest(val intent: Intent) : ViewerRequest() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.intent, flags)
    }

    /**
     * Throws if the parcel held a null intent.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!)

    companion object CREATOR : Parcelable.Creator<ExternalUriViewerRequest> {
        override fun newArray(size: Int): Array<ExternalUriViewerRequest?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): ExternalUriViewerRequest {
            return ExternalUriViewerRequest(source)
        }
    }
}
