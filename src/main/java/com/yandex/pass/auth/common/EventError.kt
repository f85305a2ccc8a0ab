/*
 * Parcelable error event that pairs a string error code with a throwable. When no throwable is
 * given, one is built whose message is the code.
 */
package com.yandex.pass.auth.common

import android.os.Parcel
import android.os.Parcelable

data class EventError @JvmOverloads constructor(
    val errorCode: String,
    val exception: Throwable = Throwable(errorCode)
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorCode)
        // The throwable goes through Java serialization, so it is restored as a copy rather than
        // the same instance.
        dest.writeSerializable(exception)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventError> = object : Parcelable.Creator<EventError> {
            // Fields are read in the order writeToParcel writes them, code first and then the
            // throwable. Changing either side alone breaks restore.
            override fun createFromParcel(source: Parcel): EventError =
                EventError(source.readString()!!, source.readSerializable() as Throwable)

            override fun newArray(size: Int): Array<EventError?> = arrayOfNulls(size)
        }
    }
}
