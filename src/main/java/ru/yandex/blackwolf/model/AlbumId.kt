/*
 * Defines the string form of every album id and parses it back. typeName gives a fixed word for
 * slice albums, or a "geo:" or "bucket:" prefix plus the id, and findAlbumId reverses it. Both
 * Parcel and Moshi serialization write only that string, so a new subtype must be added to
 * typeName and findAlbumId together or round-trips fail.
 */
package ru.yandex.blackwolf.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

sealed class AlbumId : Parcelable {

    val typeName: String get() = when (this) {
        is CameraAlbumId -> "camera"
        is ScreenshotsAlbumId -> "screenshots"
        is VideosAlbumId -> "videos"
        is BeautifulAlbumId -> "beautiful"
        is UnbeautifulAlbumId -> "unbeautiful"
        is PhotosliceAlbumId -> "photoslice"
        is GeoAlbumId -> "geo:$id"
        is BucketAlbumId -> "bucket:$bucketId"
    }

    /**
     * Substitutes sourceName for the pattern's argument, so "%s_album" on any GeoAlbumId gives
     * "geo_album".
     */
    fun formatWith(pattern: String): String = String.format(pattern, sourceName)
    /**
     * Unlike typeName, this drops the id, so all geo albums share "geo" and all bucket albums
     * share "local".
     */
    val sourceName: String get() = when (this) {
        is SliceAlbumId -> typeName
        is GeoAlbumId -> "geo"
        is BucketAlbumId -> "local"
    }

    override fun describeContents(): Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(typeName)
    }

    companion object CREATOR : Parcelable.Creator<AlbumId> {
        override fun createFromParcel(parcel: Parcel): AlbumId =
                AlbumId.parseAlbumId(parcel.readString()!!)

        fun createBucketAlbumId(id: String): BucketAlbumId = BucketAlbumId(id)

        override fun newArray(size: Int): Array<AlbumId?> = kotlin.arrayOfNulls(size)

        /**
         * Throws IllegalArgumentException wherever findAlbumId would return null.
         */
        fun parseAlbumId(albumId: String): AlbumId {
            return findAlbumId(albumId) ?: throw IllegalArgumentException("Unexpected album $albumId")
        }

        /**
         * Fixed names match first. Otherwise "bucket:42" becomes BucketAlbumId("42") and "geo:x"
         * becomes GeoAlbumId("x"), and any other string gives null.
         */
        fun findAlbumId(albumId: String): AlbumId? = when (albumId) {
            CameraAlbumId.typeName -> CameraAlbumId
            ScreenshotsAlbumId.typeName -> ScreenshotsAlbumId
            VideosAlbumId.typeName -> VideosAlbumId
            BeautifulAlbumId.typeName -> BeautifulAlbumId
            UnbeautifulAlbumId.typeName -> UnbeautifulAlbumId
            PhotosliceAlbumId.typeName -> PhotosliceAlbumId
            else -> albumId.takeIf { it.startsWith("bucket:") }?.let { BucketAlbumId(albumId.substring("bucket:".length)) }
                    ?: albumId.takeIf { it.startsWith("geo:") }?.let { GeoAlbumId(albumId.substring("geo:".length)) }
        }
    }

    object Adapter : com.squareup.moshi.JsonAdapter<AlbumId>() {
        /**
         * Hands out this adapter for AlbumId and any subclass requested as a plain class; other
         * types get null, so Moshi tries its other factories.
         */
        object JsonAdapterFactory : com.squareup.moshi.JsonAdapter.Factory {
            override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): com.squareup.moshi.JsonAdapter<*>? {
                return if (type is Class<*> && AlbumId::class.java.isAssignableFrom(type)) {
                    AlbumId.Adapter
                } else {
                    null
                }
            }
        }

        override fun fromJson(reader: JsonReader): AlbumId? = readValue(reader)

        override fun toJson(writer: JsonWriter, value: AlbumId?) {
            writeValue(writer, value!!)
        }

        private fun writeValue(writer: JsonWriter, value: AlbumId) {
            writer.value(value.typeName)
        }

        private fun readValue(reader: JsonReader): AlbumId? {
            // The JSON form is the bare typeName string, and unknown names throw from
            // parseAlbumId.
            val albumTypeName = reader.nextString()
            return CREATOR.parseAlbumId(albumTypeName)
        }
    }
}
