package ru.yandex.blackwolf.feed

import androidx.paging.DataSource
import javax.inject.Inject
import ru.yandex.blackwolf.data.DiskMediaItemMapper
import ru.yandex.blackwolf.data.FeedBlockDao
import ru.yandex.blackwolf.data.model.DiskMediaItem

class FeedMediaItemFactory @Inject constructor(private val feedViewerDao: FeedBlockDao) {

    fun createFeedFactory(blockId: Long, withMedia: Boolean)
            : DataSource.Factory<Int, DiskMediaItem> {
        // Both queries map rows through the same DiskMediaItemMapper, so callers get
        // DiskMediaItem either way.
        return (if (withMedia) feedViewerDao.getBlockItemsWithMedia(blockId)
        else feedViewerDao.getBlockItems(blockId)).map { DiskMediaItemMapper.toDiskMediaItem(it) }
    }
}
