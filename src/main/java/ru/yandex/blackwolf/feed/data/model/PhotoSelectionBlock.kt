/*
 * Describes a photo selection through its resource ids, optional localized title, cover and button
 * texts, subtype and icon, while the five FileStats members are read from basicBlock on every
 * access.
 */
package ru.yandex.blackwolf.feed.data.model

data class PhotoSelectionBlock(
        val basicBlock: FileStats,
        val fileCollection: FileCollection,
        override val mediaType: String,
        val resourceIds: List<String>,
        val title: LocalizedString?,
        val coverTitle: LocalizedString?,
        val coverSubtitle: LocalizedString?,
        val buttonText: LocalizedString?,
        val subtype: String,
        val iconType: String?,
        val photosliceDate: Long?,
        val bestResourceId: String?) : FileStats, ExtendedFileStats, BasicFileStats {
    /**
     * Forwarded values live only in basicBlock, so equals, hashCode and copy reach them through
     * it.
     */
    override val id: Long
        get() = basicBlock.id
    override val date: Long
        get() = basicBlock.date
    override val blockOrder: Int
        get() = basicBlock.blockOrder
    override val status: Int
        get() = basicBlock.status
    override val path: String?
        get() = basicBlock.path
}
