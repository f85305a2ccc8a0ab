/*
 * A Parcelable Viewable that carries only a ContentSource, with equality, hash and toString all
 * derived from that source. Parcelling writes the source alone, and the Parcel constructor reads
 * it back in the same order.
 */
package ru.yandex.blackwolf.viewer.data

import android.os.Parcel
import android.os.Parcelable
import ru.yandex.blackwolf.domain.gallery.ContentSource

class SimpleViewable(
    val contentSource: ContentSource
) : Viewable {
    override fun getSource(): ContentSource = contentSource

    /**
     * Throws a NullPointerException if the parcel holds a null source.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ContentSource>(ContentSource::class.java.classLoader)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal when they are the same object or their sources are equal, which
     * matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is SimpleViewable) {
                if (contentSource == other.contentSource) {
                    return true
                }
            }
            return false
        }
        return true
    }


    override fun hashCode(): Int {
        return contentSource.hashCode()
    }


    override fun toString(): String {
        return "SimpleViewable(contentSource=$contentSource)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(contentSource, flags)
    }

    companion object CREATOR : Parcelable.Creator<SimpleViewable> {

        override fun createFromParcel(parcel: Parcel): SimpleViewable {
            return SimpleViewable(parcel)
        }


        override fun newArray(size: Int): Array<SimpleViewable?> {
            return arrayOfNulls(size)
        }
    }
}
