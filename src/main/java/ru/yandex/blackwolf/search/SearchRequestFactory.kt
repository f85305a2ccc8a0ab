/*
 * Builds ContentRequest objects that read the SEARCH_RESULT_ITEMS view under the search authority,
 * for one item, for all items in _id order, or for media files only.
 */
package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.provider.DiskItemCursor
import ru.yandex.blackwolf.provider.DiskQueries
import ru.yandex.util.Path

class SearchRequestFactory {
    companion object Requests {

        fun getAuthority(): String {
            return "ru.yandex.blackwolf.search"
        }

        fun forItem(item: DiskFileItem): ContentRequest {
            val filePath = Path.asPath(item.path)
            val request = ContentRequest(DiskItemCursor::class.java, "ru.yandex.blackwolf.search")
            // The column counts earlier non-directory media rows, giving the item's position among
            // media files; with two such rows at smaller _id it yields 2.
            request.setColumns(*arrayOf<String>("(SELECT count(*) FROM SEARCH_RESULT_ITEMS WHERE _id < it._id AND IS_DIR = 0 AND " + DiskQueries.MEDIA_CLAUSE + ")"))
            request.qualifier = "SEARCH_RESULT_ITEMS it"
            request.selection = "PARENT = ? AND NAME = ?"
            // The item path is split so that its parent and name match the PARENT and NAME columns
            // of the view.
            request.setSelectionArgsFromObjects(filePath!!.parent, filePath.name)
            return request
        }

        fun forAllItems(): ContentRequest {
            val request = ContentRequest(DiskItemCursor::class.java, "ru.yandex.blackwolf.search")
            request.qualifier = "SEARCH_RESULT_ITEMS"
            request.orderBy = "_id"
            return request
        }

        fun forFilesOnly(): ContentRequest {
            val request = forAllItems()
            // An existing selection is wrapped in parentheses, or "1" stands in as always-true, so
            // the appended conditions combine correctly; from forAllItems this gives "1 AND IS_DIR
            // = 0 AND" plus the media clause.
            request.selection = (request.selection?.let { "($it)" } ?: "1") + " AND " + "IS_DIR = 0" + " AND " + DiskQueries.MEDIA_CLAUSE
            return request
        }
    }

}
