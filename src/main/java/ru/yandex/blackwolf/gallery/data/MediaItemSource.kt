/*
 * Lets a media item source travel in a Parcel as one string tag, which the companion creator
 * parses back. Four sources are single objects; only the feed block carries data, its block id,
 * written after a prefix. The tags written in writeToParcel and those accepted in parseSource must
 * stay in step, or unparcelling fails.
 */
package ru.yandex.blackwolf.gallery.data

import android.os.Parcel
import android.os.Parcelable

sealed class MediaItemSource: Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaItemSource> {
        override fun createFromParcel(parcel: Parcel): MediaItemSource {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<MediaItemSource?> {
            return newSourceArray(size)
        }

        private fun fromParcel(source: Parcel): MediaItemSource {
            // A null string throws at the non-null assertion.
            return parseSource(source.readString()!!)
        }

        private fun newSourceArray(size: Int): Array<MediaItemSource?> {
            return arrayOfNulls(size)
        }

        /**
         * Example: "feed_block:42" gives a feed block source with id 42. A non-numeric suffix
         * makes toLong throw NumberFormatException, and any unlisted tag throws
         * IllegalArgumentException.
         */
        private fun parseSource(source: String): MediaItemSource {
            if (source == "photoslice") {
                return PhotosliceMediaItemSource
            } else if (source.startsWith("feed_block:")) {
                return FeedBlockMediaItemSource(
                        source.substring(
                                "feed_block:".length
                        ).toLong()
                )
            } else if (source == "files") {
                return FileListMediaItemSource
            } else if (source == "offline") {
                return OfflineMediaItemSource
            } else if (source == "search") {
                return ServerSearchMediaItemSource
            } else {
                throw IllegalArgumentException("Unknown source: $source")
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The when must cover every sealed subclass, so a new subclass will not compile until it
        // gets a tag here; it also needs a branch in parseSource.
        dest.writeString(when (this) {
            is PhotosliceMediaItemSource -> "photoslice"
            is FeedBlockMediaItemSource -> "feed_block:$blockId"
            is FileListMediaItemSource -> "files"
            is OfflineMediaItemSource -> "offline"
            is ServerSearchMediaItemSource -> "search"
        })
    }
}
