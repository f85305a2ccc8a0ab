package ru.yandex.blackwolf.search

import android.content.ContentValues
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.provider.DiskItemCursor
import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlOpenHelper
import ru.yandex.blackwolf.sql.SqlTableHelper
import ru.yandex.util.FilePath
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Storage for search results.
 *
 * Storage is a singleton inside application.
 */
@Singleton
class SearchStorage @Inject constructor(private val openHelper: SqlOpenHelper) : OnFinishedCallback {
    /**
     * Stored references are wiped each time this callback runs.
     */
    override fun onFinished() {
        // Remove all stored search result references
        clearRefs()
    }

    init {
        openHelper.addListener(SearchSchemaMigration())
    }

    private val writableDatabase: DatabaseWrapper
        private get() = openHelper.writableDb

    /**
     * Returns readable database.
     */
    val readableDatabase: DatabaseWrapper
        get() = openHelper.readableDb

    /**
     * Queries search result items matching the request.
     * A non-negative limit or a positive offset is appended to the sort order.
     *
     * @return items from storage.
     */
    fun queryItems(
        request: ContentRequest = SearchRequestFactory.forAllItems(),
        limit: Int = -1, offset: Int = 0
    ):
            DiskItemCursor {
        var sortOrder = request.orderBy
        // Appending to the sort order is how the paging clause reaches the query. With limit -1
        // and offset 20 the suffix is " LIMIT -1 OFFSET 20", and SQLite treats a negative limit as
        // no limit.
        if (limit >= 0 || offset > 0) {
            if (sortOrder == null) {
                // Without an order the clause starts with a space, which still forms valid SQL.
                sortOrder = ""
            }
            sortOrder += " LIMIT $limit OFFSET $offset"
        }

        return DiskItemCursor(
            readableDatabase.queryTable(
                "SEARCH_RESULT_ITEMS",
                request.columns, request.selection, request.selectionArgs,
                request.groupBy,
                null, sortOrder
            )
        )
    }

    /**
     * Counts all rows that match the request.
     * @param request request that defines counting selection
     */
    fun countItems(request: ContentRequest): Int {
        return SqlTableHelper.countRows(
            readableDatabase, request.qualifier,
            request.selection, request.selectionArgs
        ).toInt()
    }

    /**
     * Removes all stored search result references.
     */
    fun clearRefs(): Int {
        // A null where clause removes every row in the table; the returned value is the number of
        // deleted rows.
        return writableDatabase.delete("SEARCH_RESULT_REFS", null as String?, null as Array<Any>?)
    }

    /** Inserts reference to file into storage. */
    fun insertRef(path: FilePath): Long {
        val cv = ContentValues(2)
        cv.put("parent", path.parentPath)
        cv.put("name", path.name)
        // A row with the same key is replaced instead of raising a conflict, so reinserting a path
        // does not throw.
        return writableDatabase.insertOrReplace(
            "SEARCH_RESULT_REFS",
            null,
            cv
        )
    }
}
