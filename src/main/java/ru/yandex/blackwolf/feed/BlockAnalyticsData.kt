/*
 * Carries an optional block name and a map of attributes so they can travel inside a Parcel, for
 * example as a Bundle or Intent extra. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them: the name first, then the map. Equality and the hash code use
 * both fields, but toString shows only the name.
 */
package ru.yandex.blackwolf.feed

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections

class BlockAnalyticsData : Parcelable {
    val name: String?
    val attrs: Map<String, Any?>

    constructor(parcel: Parcel) {
        name = parcel.readString()

        // readMap fills a map that already exists, so a fresh mutable HashMap is filled first and
        // only then assigned to the read-only field.
        val attrs = HashMap<String, Any?>()
        parcel.readMap(attrs, Map::class.java.classLoader)
        this.attrs = attrs
    }

    /**
     * The name-only form uses an empty map, so it equals any other instance that has the same name
     * and no attributes.
     */
    constructor(name: String?) : this(name, Collections.emptyMap())

    constructor(name: String?, attrs: Map<String, Any?>) {
        this.name = name
        this.attrs = attrs
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeMap(attrs)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlockAnalyticsData) return false

        if (name != other.name) return false
        if (attrs != other.attrs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + attrs.hashCode()
        return result
    }

    override fun toString(): String {
        // A null name prints as an empty string.
        return name ?: ""
    }

    companion object CREATOR : Parcelable.Creator<BlockAnalyticsData> {
        override fun createFromParcel(parcel: Parcel) = BlockAnalyticsData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<BlockAnalyticsData>(size)
    }
}
