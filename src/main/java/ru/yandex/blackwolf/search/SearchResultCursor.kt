package ru.yandex.blackwolf.search

import android.database.Cursor
import android.database.MatrixCursor
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.loaders.FetchResult
import ru.yandex.blackwolf.provider.DiskItemCursor
import ru.yandex.blackwolf.ui.DirCursorResult
import ru.yandex.blackwolf.ui.DirCursorResult2

/**
 * Holds search result cursor and service info.
 * Cursor can be substituted with empty cursor.
 */
class SearchResultCursor : DirCursorResult {
    /**
     * Search offset this result belongs to; it is mutable so callers can update it.
     */
    var searchState: Int
    private val result: FetchResult

    /**
     * Creates result backed by an empty cursor.
     */
    constructor(result: FetchResult, position: Int) : this(
        result, position, null, MatrixCursor(arrayOfNulls(0))
    )

    /**
     * Creates result backed by the given item cursor.
     */
    constructor(result: FetchResult, position: Int, data: DiskItemCursor) : this(
        result,
        position,
        DirCursorResult2(
            null, data,
            DirInfo.EMPTY
        ),
        data
    )

    private constructor(
        result: FetchResult,
        searchPosition: Int,
        data: DirCursorResult2?,
        cursor: Cursor
    ) : super(DirInfo.EMPTY, result, listOfNotNull(data), cursor) {
        searchState = searchPosition
        this.result = result
    }

    override fun getFetchResult(): FetchResult {
        return result
    }
}
