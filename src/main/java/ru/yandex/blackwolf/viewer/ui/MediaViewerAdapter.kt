/*
 * Feeds a fragment pager from an observable list of viewables, building one page fragment per
 * position according to the kind of content loaded there. The list calls back into
 * notifyDataSetChanged whenever it changes, and setItems swaps lists while moving that callback.
 * After each refresh, getItemPosition decides which existing fragments keep their pages by
 * matching their content key against the list. setPrimaryItem records the visible fragment so that
 * only it is searched for across the whole list. getViewable asks the list to load around a
 * position before reading it, so every page lookup also drives loading.
 */
package ru.yandex.blackwolf.viewer.ui

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.ui.page.GifViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ImageViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ProgressViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.VideoViewerFragment
import ru.yandex.blackwolf.viewer.ui.page.ViewerPageFragment

internal class MediaViewerAdapter(
    fm: FragmentManager,
    list: ObservableViewableList<out Viewable>,
    private val playVideoAutomatically: Boolean
) : FragmentPagerAdapter(fm) {
    private val fragmentManager: FragmentManager = fm
    /**
     * Replaced by setItems; only the current list has the refresh callback registered.
     */
    private var list: ObservableViewableList<out Viewable> = list
    private var primaryFragment: ViewerPageFragment? = null
    /**
     * True until the first setItems call and passed only to image pages, so images built from the
     * initial list get true and later ones false.
     */
    private var initialLoad: Boolean = true
    /**
     * Kept here because the list holds its callback only weakly.
     */
    private val refresh: () -> Unit = { notifyDataSetChanged() }

    init {
        list.registerCallback(refresh)
    }

    // 0 - image, 1 - gif, 2 - video, 3 - not loaded yet
    private fun viewTypeOf(source: ContentSource?): Int {
        // Video is tested before audio, so a source flagged as both yields 2; a null source,
        // meaning the viewable or its source is not loaded yet, yields 3.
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
        // A fragment without a content key can't be matched, so the pager drops it.
        val contentKey = fragment.contentKey ?: return POSITION_NONE

        when (primaryFragment) {
            item -> {
                // The primary page is searched in the whole list and gets its new position
                list.forEachIndexed { i, viewable ->
                    if (viewable?.source?.item == contentKey) {
                        fragment.pageIndex = i
                        return i
                    }
                }
            }
            else -> {
                // Other pages keep their slot only if the same content still sits at their stored
                // index, e.g. a page at index 4 survives only when list[4] still holds its key;
                // otherwise POSITION_NONE makes the pager recreate it.
                val pageIndex = fragment.pageIndex
                list.getOrNull(pageIndex)?.let { viewable ->
                    if (viewable.source?.item == contentKey) {
                        return pageIndex
                    }
                }
            }
        }
        // Reached when the primary page's content is gone from the list or a non-primary page's
        // content moved.
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val source = sourceAt(position)
        return when (viewTypeOf(source)) {
            // The non-null assertions hold because types 0 to 2 come only from a non-null source.
            0 -> ImageViewerFragment.newInstance(
                source!!,
                position,
                initialLoad
            )
            1 -> GifViewerFragment.newInstance(source!!, position)
            2 -> VideoViewerFragment.create(
                source!!,
                position,
                playVideoAutomatically
            )
            3 -> ProgressViewerFragment.newInstance()
            else -> throw RuntimeException("Unknown view type")
        }
    }

    fun setItems(items: ObservableViewableList<out Viewable>) {
        initialLoad = false
        // The old list is detached first so its later changes no longer refresh this adapter.
        list.unregisterCallback()
        list = items
        list.registerCallback(refresh)

        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        val source = sourceAt(position)
        // FragmentPagerAdapter uses this id to tag and reuse fragments, so positions whose source
        // is not loaded all share id 0.
        return source?.hashCode()?.toLong() ?: 0
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val fragment = obj as ViewerPageFragment
        // Remembered so getItemPosition can search the whole list for this page after a refresh.
        primaryFragment = fragment
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.verbose("MediaViewerAdapter", "setPrimaryItem ${fragment.contentUri}")
        }
    }

    fun getPrimaryItem(): ViewerPageFragment? {
        return primaryFragment
    }

    fun getViewable(position: Int): Viewable? {
        // Loading is triggered before reading; the returned entry may still be null while its data
        // is not loaded.
        list.loadAround(position)
        return list[position]
    }
}
