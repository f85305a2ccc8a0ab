/*
 * Holds a media record's id, date and MIME type as a value with a readable text form. Two
 * instances are equal only when all three fields match, and hashCode combines the same three
 * fields.
 */
package ru.yandex.blackwolf.gallery.data.provider

class LastMediaInfo(val id: Long, val date: Long, val mimeType: String) {
    override fun toString(): String {
        return "LastMediaInfo(id=$id, date=$date, mimeType=$mimeType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastMediaInfo) return false

        if (id != other.id) return false
        if (date != other.date) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + mimeType.hashCode()
        return result
    }
}
