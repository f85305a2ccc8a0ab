/*
 * Paging data source over a fixed list: the initial load delivers every item from position zero,
 * with the list size as the total count, so no further ranges exist to load.
 */
package ru.yandex.blackwolf.utils

import androidx.paging.PositionalDataSource

class FixedListDataSource<T>(private val items: List<T>) : PositionalDataSource<T>() {

    override fun loadInitial(params: PositionalDataSource.LoadInitialParams, callback: PositionalDataSource.LoadInitialCallback<T>) {
        callback.onResult(items, 0, items.size)
    }

    override fun loadRange(params: PositionalDataSource.LoadRangeParams, callback: PositionalDataSource.LoadRangeCallback<T>) {
        throw UnsupportedOperationException("Attempt to load range data for FixedListDataSource")
    }
}
