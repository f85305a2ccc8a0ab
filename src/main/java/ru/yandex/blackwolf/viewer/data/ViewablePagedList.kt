/*
 * Pairs a PagedList of viewables with a mutable position; the list reference stays fixed.
 */
package ru.yandex.blackwolf.viewer.data

import androidx.paging.PagedList

class ViewablePagedList<T : Viewable
        >(
    val items: PagedList<T>,
    var position: Int
)
