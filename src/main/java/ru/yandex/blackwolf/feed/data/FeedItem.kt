package ru.yandex.blackwolf.feed.data

import ru.yandex.blackwolf.feed.data.model.BasicFeedBlock
import ru.yandex.blackwolf.feed.data.model.FileCollection
import ru.yandex.blackwolf.feed.data.model.LocalizedString

/**
 * One feed row as FeedDaoImpl.queryFeedItems reads it: the block record and its content fields.
 */
data class FeedItem(
        val block: BasicFeedBlock?,
        val mediaType: String?,
        val fileCollection: FileCollection?,
        val resourceIds: String?,
        val folderId: String?,
        val fileId: String?,
        val ownerUid: String?,
        val publisherUid: String?,
        val area: String?,
        val title: LocalizedString?,
        val coverTitle: LocalizedString?,
        val coverSubtitle: LocalizedString?,
        val buttonText: LocalizedString?,
        val subtype: String?,
        val iconType: String?,
        val photosliceDate: Long?,
        val bestResourceId: String?,
        val publicUrl: String?,
        val yearsAgo: Int,
        val visibleForUser: Boolean)
