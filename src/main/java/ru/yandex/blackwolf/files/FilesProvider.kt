/*
 * Builds paged data source factories and position lookups over DiskItemDao for directory listings,
 * search results and offline items, converting rows to DiskMediaItem through DiskMediaItemMapper
 * or to DiskFileItem through DiskItemFactory. A viewer takes a factory for its list and a matching
 * rank call for its starting position, so both calls must get the same directory, request id and
 * sort order. A null request id is passed to the DAO as an empty string throughout.
 */
package ru.yandex.blackwolf.files

import androidx.paging.DataSource
import javax.inject.Inject
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.data.DiskItemDao
import ru.yandex.blackwolf.data.DiskMediaItemMapper
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData
import ru.yandex.util.FilePath

class FilesProvider @Inject constructor(
        private val filesDao: DiskItemDao
) {
    fun createItemsFactory(directory: String, requestId: String?, sortOrder: String): DataSource.Factory<Int, DiskMediaItem> {
        return filesDao.getDirectoryItems(directory, requestId ?: "", sortOrder)
                .map(ItemsMapper::toMediaItem)
    }

    fun createSearchFactory(): DataSource.Factory<Int, DiskMediaItem> {
        return filesDao.getSearchResultItems().map(SearchMapper::toMediaItem)
    }

    fun createRecentFactory(requestId: String?): DataSource.Factory<Int, DiskMediaItem> {
        return filesDao.getOfflineItems(requestId
                ?: "", "LAST_MODIFIED DESC, DISPLAY_NAME_TOLOWER COLLATE UNICODE")
                .map(RecentMapper::toMediaItem)
    }

    fun countFiles(directory: String, filename: String, requestId: String?, sortOrder: String): Int {
        // Splits on comma plus space, so "LAST_MODIFIED DESC, DISPLAY_NAME_TOLOWER COLLATE
        // UNICODE" becomes two clauses, "LAST_MODIFIED DESC" and "DISPLAY_NAME_TOLOWER COLLATE
        // UNICODE".
        val orderColumns = sortOrder.split(", ")
        return filesDao.getRank(directory, filename, requestId ?: "", orderColumns)
    }

    fun countSortedFiles(directory: String, filename: String, requestId: String?): Int {
        val orderColumns = "LAST_MODIFIED DESC, DISPLAY_NAME_TOLOWER COLLATE UNICODE".split(", ")
        return filesDao.getOfflineRank(directory, filename, requestId ?: "", orderColumns)
    }

    fun findItemId(itemPath: String): Int {
        val path = FilePath.asPath(itemPath)
        // Throws NullPointerException when itemPath does not parse or has no parent.
        return filesDao.getSearchResultRank(path!!.parentPath!!, path.name)
    }

    fun findItems(paths: List<String>): List<DiskFileItem?> {
        return filesDao.getOfflineItemsByPaths(paths).map(DiskItemFactory::fromRecord)
    }

    fun getItems(paths: List<String>): List<DiskFileItem> {
        return filesDao.getSearchResultsByPaths(paths).map(DiskItemFactory::fromRecord)
    }

    fun loadItems(paths: List<String>): List<DiskFileItem?> {
        if (paths.isEmpty()) return emptyList()
        // The parent comes from the first path only, so every name is looked up under that
        // directory; a missing parent throws IllegalStateException.
        val parentPath = checkNotNull(FilePath.asPath(paths.first())?.parentPath)
        // Unparseable paths are dropped, so the name list may be shorter than paths.
        val names = paths.mapNotNull(FilePath::asPath).map { it.name }
        return filesDao.getItemsByNames(parentPath, names).map(DiskItemFactory::fromRecord)
    }

    /**
     * All three mapper objects delegate to the same DiskMediaItemMapper call.
     */
    private object ItemsMapper {
        fun toMediaItem(item: PhotosliceDiskItemData): DiskMediaItem {
            return DiskMediaItemMapper.toDiskMediaItem(item)
        }
    }

    private object RecentMapper {
        fun toMediaItem(item: PhotosliceDiskItemData): DiskMediaItem {
            return DiskMediaItemMapper.toDiskMediaItem(item)
        }
    }

    private object SearchMapper {
        fun toMediaItem(item: PhotosliceDiskItemData): DiskMediaItem {
            return DiskMediaItemMapper.toDiskMediaItem(item)
        }
    }

}
