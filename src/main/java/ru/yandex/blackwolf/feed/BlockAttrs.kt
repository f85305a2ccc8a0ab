/*
 * Records which feed block an action came from and passes that record between screens as an Intent
 * extra under the "BlockAttrs" key. fromHeader builds it from a feed item, and fromIntent reads it
 * back, falling back to a fixed placeholder when the extra is missing. withExtra turns it into an
 * attribute map. The Parcel constructor must read the five fields in exactly the order that
 * writeToParcel writes them.
 */
package ru.yandex.blackwolf.feed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class BlockAttrs(
    val blockId: Long,
    val isMedia: Boolean,
    val isPhotoSelection: Boolean,
    val source: String,
    val depth: Int = 1
) : Parcelable {

    fun putInto(intent: Intent) {
        intent.putExtra("BlockAttrs", this)
    }

    /**
     * Merges block_id, source and depth with extra, and on a shared key the value from extra wins.
     * For example, source "feed" plus extra {"source" to "x"} gives "x". isMedia and
     * isPhotoSelection are left out of the map.
     */
    fun withExtra(extra: Map<String, Any?>) = toAttrMap() + extra

    private fun toAttrMap() = mapOf(
        "block_id" to blockId,
        "source" to source,
        "depth" to depth
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(blockId)
            // Each boolean is written as one byte, 1 or 0. The reader treats any nonzero byte as
            // true.
            writeByte((if (isMedia) 1 else 0).toByte())
            writeByte((if (isPhotoSelection) 1 else 0).toByte())
            writeString(source)
            writeInt(depth)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockAttrs> = object : Parcelable.Creator<BlockAttrs> {
            override fun createFromParcel(parcel: Parcel) = BlockAttrs(parcel)

            override fun newArray(size: Int) = arrayOfNulls<BlockAttrs>(size)
        }

        /**
         * fromIntent returns this when no extra is present: blockId -1, both flags false, source
         * "UNDETERMINED" and the default depth of 1.
         */
        private val EMPTY: BlockAttrs =
            BlockAttrs(-1L, false, false, "UNDETERMINED")

        @JvmStatic
        fun fromHeader(header: FeedData.BlockItem): BlockAttrs {
            // view type 17 marks a photo selection block
            val isPhotoSelection = header.viewType() == 17
            // Depth keeps its default of 1, and the source is always "feed" for blocks built from
            // a feed header.
            return BlockAttrs(
                header.id,
                header.isVideo,
                isPhotoSelection,
                "feed"
            )
        }

        @JvmStatic
        fun fromIntent(intent: Intent): BlockAttrs {
            return intent.getParcelableExtra<BlockAttrs>("BlockAttrs") ?: EMPTY
        }
    }

    /**
     * The source read back is asserted non-null, which holds because writeToParcel always writes
     * the non-null source field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readInt()
    )

}
