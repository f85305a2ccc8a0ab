package ru.yandex.blackwolf.utils

import androidx.paging.PagedList
import ru.yandex.blackwolf.util.AppExecutors

/**
 * Paged lists of a fixed content for viewers that show one item or nothing; the whole content is
 * there after the initial load, so nothing is ever fetched later.
 */
object ViewableUtils {

    @JvmStatic
    fun <T : Any> toPagedList(item: T): PagedList<T> = fixedPagedList(listOf(item))

    @JvmStatic
    fun <T : Any> createEmptyPagedList(): PagedList<T> = fixedPagedList(emptyList())

    private fun <T : Any> fixedPagedList(items: List<T>): PagedList<T> {
        val config = PagedList.Config.Builder()
            .setPageSize(maxOf(items.size, 1))
            .setEnablePlaceholders(true)
            .build()
        return PagedList.Builder(FixedListDataSource(items), config)
            .setFetchExecutor(AppExecutors.directExecutor)
            .setNotifyExecutor(AppExecutors.directExecutor)
            .build()
    }
}
