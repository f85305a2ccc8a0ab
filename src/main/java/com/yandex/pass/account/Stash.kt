/*
 * Keeps named string cells, such as pin codes, in an immutable map, and answers reads only for
 * cells listed as public or internal. Each write returns a new Stash and can add a
 * "timestamp_"-prefixed cell holding the write time. merge uses those timestamps to pick the newer
 * value for each cell. The map round-trips through JSON text and Android parcels, and equality and
 * hashing look only at the map.
 */
package com.yandex.pass.account

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pass.api.PassportStash
import com.yandex.pass.api.PassportStashCell
import org.json.JSONException
import org.json.JSONObject

data class Stash(
    private val storage: Map<String, String>
) : PassportStash, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the count first, then the key/value pairs in iteration order; StashCreator reads
        // them back in the same order.
        dest.writeInt(storage.size)
        for ((key, value) in storage) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    private val clock = Clock()

    @Override
    override fun getValue(cell: String): String? {
        if (!isPublicCell(cell)) return null
        return getCell(cell)
    }

    fun toJson(): String? {
        // An empty stash serializes to null rather than to an empty JSON object.
        return if (storage.isEmpty()) {
            null
        } else JSONObject(storage).toString()
    }

    fun getCell(cell: String): String? {
        if (!isKnownCell(cell)) return null
        return storage[cell]
    }

    /**
     * For each base key, a side with a timestamp beats one without. When both sides have
     * timestamps the larger wins, and ties go to other. Example: this {pin:"a",
     * timestamp_pin:"100"} and other {pin:"b", timestamp_pin:"200"} give {pin:"b",
     * timestamp_pin:"200"}. With no timestamps on either side, other's value wins when present.
     * Timestamps are parsed with toLong, so a non-numeric one throws NumberFormatException.
     */
    fun merge(other: Stash): Stash {
        val resultMerge = LinkedHashMap<String, String?>()
        // Stripping the prefix folds "x" and "timestamp_x" into one base key, so each cell is
        // decided once, together with its timestamp.
        val keys = (storage.keys + other.storage.keys).map { it.removePrefix("timestamp_") }.toSet()
        for (key in keys) {
            if (key.startsWith("timestamp_")) {
                // Timestamps will be merged in a code that takes a base key not a timestamp one
                continue
            }
            val timestampKey = "timestamp_" concat (key)

            val lastTimestamp1 = storage[timestampKey]?.toLong()
            val lastTimestamp2 = other.storage[timestampKey]?.toLong()

            val lastValue1 = storage[key]
            val lastValue2 = other.storage[key]

            when {
                (lastTimestamp1 != null && lastTimestamp2 != null) -> {
                    if (lastTimestamp1 > lastTimestamp2) {
                        resultMerge[key] = lastValue1
                        resultMerge[timestampKey] = "$lastTimestamp1"
                    } else {
                        resultMerge[key] = lastValue2
                        resultMerge[timestampKey] = "$lastTimestamp2"
                    }
                }
                (lastTimestamp1 != null) -> {
                    resultMerge[key] = lastValue1
                    resultMerge[timestampKey] = "$lastTimestamp1"
                }
                (lastTimestamp2 != null) -> {
                    resultMerge[key] = lastValue2
                    resultMerge[timestampKey] = "$lastTimestamp2"
                }
                else -> {
                    if (lastValue2 != null) {
                        resultMerge[key] = lastValue2
                    } else if (lastValue1 != null) {
                        resultMerge[key] = lastValue1
                    }
                }
            }
        }
        // The winning side may have a timestamp but no value, which leaves a null entry. Those
        // entries are dropped here while the timestamp is kept.
        return Stash(resultMerge.filterValues { it != null } as Map<String, String>)
    }

    /** Put a known cell to the stash with an optional timestamp
     * @param withTimestamp whether to create a timestamp for this cell */
    fun withCell(cell: String, value: String?, withTimestamp: Boolean): Stash {
        // Unknown cell names are ignored, and the same instance comes back unchanged.
        if (!isKnownCell(cell)) return this
        var newStorage = if (value != null) {
            storage.plus(cell to value)
        } else {
            storage.minus(cell)
        }
        // The timestamp is written even when value is null and the cell was removed. A later merge
        // then lets that removal beat an older stamped value.
        if (withTimestamp) {
            newStorage += "timestamp_" concat cell to clock.currentTimeMillis().toString()
        }
        return Stash(newStorage)
    }

    /**
     * Shorthand that always stamps the write time.
     */
    fun putCell(cell: String, value: String?): Stash {
        return withCell(cell, value, true)
    }

    private infix fun String.concat(arg: String): String {
        return "$this$arg"
    }

    /**
     * Compares only storage and leaves clock out, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stash) return false
        return this.storage == other.storage
    }

    companion object factory {
        @JvmField
        val CREATOR = StashCreator()

        /**
         * A null userInfo gives an empty stash.
         */
        fun fromSource(userInfo: UserInfo3?) =
            if (userInfo != null) fromPinCodes(userInfo.diskPinCode, userInfo.mailPinCode) else createEmpty()

        /**
         * Stores only the pin codes that are non-null, and adds no timestamps.
         */
        fun fromPinCodes(diskPinCode: String?, mailPinCode: String?) = Stash(
            HashMap<String, String>().apply {
                if (diskPinCode != null) put("disk_pin_code", diskPinCode)
                if (mailPinCode != null) put("mail_pin_code", mailPinCode)
            }
        )

        fun createEmpty() = Stash(HashMap<String, String>())

        @Throws(JSONException::class)
        fun fromJson(json: String): Stash {
            val jsonObject = JSONObject(json)
            val storage = HashMap<String, String>()
            for (key in jsonObject.keys()) {
                if (!jsonObject.isNull(key)) {
                    val value = jsonObject.getString(key)
                    storage[key] = value
                }
            }
            return Stash(storage)
        }

        /**
         * knownCells is publicCells plus CellNames.INTERNAL_CELLS, so every public cell is also a
         * known cell.
         */
        private val publicCells = HashSet(PassportStashCell.ALL_CELLS.asList())
        private val knownCells = (HashSet(CellNames.INTERNAL_CELLS.toList())).apply { addAll(publicCells) }

        private fun isPublicCell(cell: String) = publicCells.contains(cell)

        private fun isKnownCell(cell: String) = knownCells.contains(cell)
    }

    @Override
    override fun hashCode(): Int {
        return storage.hashCode()
    }

    class StashCreator : Parcelable.Creator<Stash?> {
        override fun createFromParcel(parcel: Parcel): Stash {
            val size = parcel.readInt()
            val storage = LinkedHashMap<String, String>(size)
            repeat(size) {
                // The !! calls rely on no null strings having been written, which holds because
                // the map's keys and values are non-null.
                storage[parcel.readString()!!] = parcel.readString()!!
            }
            return Stash(storage)
        }

        override fun newArray(size: Int): Array<Stash?> {
            return arrayOfNulls(size)
        }
    }

}
