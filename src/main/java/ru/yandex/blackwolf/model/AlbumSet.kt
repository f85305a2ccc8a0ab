/*
 * Treats a Long as a set of slice albums, so adding, removing and testing are single bitwise
 * operations on bitMask values. Each set operation returns a new AlbumSet, and mask itself never
 * changes. Equality, hashing and the Parcel form all rest on mask alone.
 */
package ru.yandex.blackwolf.model

import android.os.Parcel
import android.os.Parcelable

// Set of slice albums kept as the OR of their SliceAlbumId.bitMask values
class AlbumSet(val mask: Long) : Parcelable, Iterable<SliceAlbumId> {

    constructor() : this(0L)

    /**
     * OR-folding makes duplicates harmless, and an empty collection gives mask 0, which isEmpty
     * reports as empty.
     */
    constructor(albumIds: Collection<SliceAlbumId>) : this(albumIds.fold(0L) { mask, albumId -> mask or albumId.bitMask })

    constructor(vararg albumIds: SliceAlbumId) : this(albumIds.fold(0L) { mask, albumId -> mask or albumId.bitMask })

    infix fun union(albumSet: AlbumSet): AlbumSet {
        return AlbumSet(mask or albumSet.mask)
    }

    operator fun plus(albumId: SliceAlbumId): AlbumSet {
        return AlbumSet(mask or albumId.bitMask)
    }

    fun isEmpty(): Boolean {
        return mask == 0L
    }

    operator fun minus(albumSet: AlbumSet): AlbumSet {
        // Clears the other set's bits, so mask 7 minus mask 2 gives 5.
        return AlbumSet(mask and albumSet.mask.inv())
    }

    operator fun minus(albumId: SliceAlbumId): AlbumSet {
        return AlbumSet(mask and albumId.bitMask.inv())
    }

    infix fun intersects(albumSet: AlbumSet): Boolean {
        return (mask and albumSet.mask) > 0L
    }

    operator fun contains(albumId: SliceAlbumId): Boolean {
        // With mask 5 and bitMask 4, 5 and 4 is 4, so the album counts as contained.
        return (mask and albumId.bitMask) > 0L
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mask)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is AlbumSet &&
                mask == other.mask
    }

    override fun hashCode(): Int {
        return mask.hashCode()
    }

    override fun iterator(): Iterator<SliceAlbumId> =
            AlbumSetsKt.getSliceAlbumIds().asSequence().filter { contains(it) }.iterator()

    override fun toString(): String {
        return "AlbumSet(mask=$mask)"
    }

    companion object {
        /**
         * Exposed as a static field so that Parcelable unmarshalling can find it.
         */
        @JvmField val CREATOR: Parcelable.Creator<AlbumSet> = Creator()
    }

    private class Creator : Parcelable.Creator<AlbumSet> {
        override fun createFromParcel(source: Parcel): AlbumSet {
            return AlbumSet(source.readLong())
        }

        override fun newArray(size: Int): Array<AlbumSet?> {
            return arrayOfNulls(size)
        }
    }
}
