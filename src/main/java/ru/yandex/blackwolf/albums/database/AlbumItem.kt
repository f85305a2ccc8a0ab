/*
 * Describes one item row that links an album id to an item and a resource, with a position,
 * timestamps and a dirty flag.
 */
package ru.yandex.blackwolf.albums.database

interface AlbumItem {
    val albumId: String
    val itemId: String
    val dirty: Boolean
    val resourceId: String
    val position: Long
    val created: String
    val modified: String

    /**
     * eTime and metaFetched exist only on the data class, so the interface cannot reach them.
     * eTime may be null and then prints as null. Both count in equals and hashCode, so items that
     * differ only there are unequal.
     */
    data class AlbumItemImpl(
        override val albumId: String,
        override val itemId: String,
        override val dirty: Boolean,
        val eTime: Long?,
        override val resourceId: String,
        override val position: Long,
        override val created: String,
        override val modified: String,
        val metaFetched: Boolean
    ) : AlbumItem {
        override fun toString(): String =
                """
    |AlbumItem.Impl [
    |  albumId: $albumId
    |  itemId: $itemId
    |  dirty: $dirty
    |  eTime: $eTime
    |  resourceId: $resourceId
    |  position: $position
    |  created: $created
    |  modified: $modified
    |  metaFetched: $metaFetched
    |]
    """.trimMargin()
    }
}
