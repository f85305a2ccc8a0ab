/*
 * Lets a search result row be checked only when its adapter item is a DiskItemCursor; unchecking
 * is always allowed.
 */
package ru.yandex.blackwolf.ui

import android.widget.ListAdapter
import ru.yandex.blackwolf.provider.DiskItemCursor

class SearchResultItemChecker : ListSelectionHolder.CheckPolicy {
    override fun canCheck(adapter: ListAdapter, position: Int): Boolean {
        return adapter.getItem(position) is DiskItemCursor
    }

    override fun canUncheck(adapter: ListAdapter, position: Int): Boolean {
        return true
    }
}
