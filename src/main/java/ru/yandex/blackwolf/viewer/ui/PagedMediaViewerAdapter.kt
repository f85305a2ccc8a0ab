/*
 * Pages through a PagedList of viewables in a fragment pager, building an image, GIF, video or
 * progress page for each position. A PagedList callback refreshes the pager on any insert, removal
 * or change, and setItems moves that callback to a new list. After each refresh every existing
 * fragment is looked up across the whole list by its content metadata, so a page follows its item
 * when positions shift. Reads go through getViewable, which first asks the list to load around the
 * position.
 */
package ru.yandex.blackwolf.viewer.ui

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.paging.PagedList

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.ui.page.GifViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ImageViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ProgressViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.VideoViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ViewerPageFragment

internal class PagedMediaViewerAdapter(fm: FragmentManager, pagedList: PagedList<out Viewable>) : FragmentPagerAdapter(fm) {
    private val fragmentManager: FragmentManager = fm
    private var pagedList: PagedList<out Viewable> = pagedList
    private var primaryFragment: ViewerPageFragment? = null
    /**
     * Every list callback triggers a refresh.
     */
    private val callback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) {
            notifyDataSetChanged()
        }

        override fun onInserted(position: Int, count: Int) {
            notifyDataSetChanged()
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyDataSetChanged()
        }
    }

    init {
        // A null snapshot means no earlier state is diffed; the list holds the callback only
        // weakly, so the callback field is what keeps it alive.
        pagedList.addWeakCallback(null, callback)
    }

    // 0 - image, 1 - gif, 2 - video, 3 - not loaded yet
    private fun viewTypeOf(source: ContentSource?): Int {
        return source?.let {
            if (it.isVideo) {
                2
            } else if (it.isAudio) {
                1
            } else {
                0
            }
        } ?: 3
    }

    private fun sourceAt(position: Int): ContentSource? {
        return getViewable(position)?.source
    }

    override fun getItemPosition(item: Any): Int {
        val fragment = item as ViewerPageFragment
        // Fragments without content metadata can't be matched and are dropped by the pager.
        val contentKey = fragment.contentMetadata ?: return POSITION_NONE
        // Every fragment, not just the primary one, is searched across the whole list; null
        // placeholder entries never match.
        pagedList.forEachIndexed { i, viewable ->
            if (viewable?.source?.photosliceItem == contentKey) {
                return i
            }
        }
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val source = sourceAt(position)
        return when (viewTypeOf(source)) {
            // Images never get the initial-load flag and videos always play automatically; the
            // assertions hold because only a null source maps to 3.
            0 -> ImageViewerFragment.newInstance(source!!, position, false)
            1 -> GifViewerFragment.newInstance(source!!, position)
            2 -> VideoViewerFragment.create(source!!, position, true)
            3 -> ProgressViewerFragment.newInstance()
            else -> throw RuntimeException("Unknown view type")
        }
    }

    fun setItems(items: PagedList<out Viewable>) {
        // Detach from the old list first so its updates stop refreshing this adapter.
        pagedList.removeWeakCallback(callback)
        pagedList = items
        pagedList.addWeakCallback(null, callback)

        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return pagedList.size
    }

    override fun getItemId(position: Int): Long {
        val source = sourceAt(position)
        // Positions whose source is not loaded yet all report id 0.
        return source?.hashCode()?.toLong() ?: 0
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val fragment = obj as ViewerPageFragment
        primaryFragment = fragment
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.verbose("MediaViewerAdapter", "setPrimaryItem ${fragment.contentUri}")
        }
    }

    fun getPrimaryItem(): ViewerPageFragment? {
        return primaryFragment
    }

    fun getViewable(position: Int): Viewable? {
        // With placeholders enabled, the entry may be null until its page loads.
        pagedList.loadAround(position)
        return pagedList[position]
    }
}
