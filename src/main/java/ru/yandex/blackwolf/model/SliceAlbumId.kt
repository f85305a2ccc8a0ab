/*
 * Gives each slice album one bit for use in AlbumSet, so idx 3 yields bitMask 8.
 */
package ru.yandex.blackwolf.model

sealed class SliceAlbumId(idx: Int) : InnerAlbumId() {
    val bitMask: Long = 1L.shl(idx)

    companion object {
        // Returns null for unknown strings and for non-slice ids such as "geo:x".
        fun parseSliceAlbumId(albumId: String): SliceAlbumId? {
            return AlbumId.CREATOR.findAlbumId(albumId) as? SliceAlbumId
        }
    }
}
