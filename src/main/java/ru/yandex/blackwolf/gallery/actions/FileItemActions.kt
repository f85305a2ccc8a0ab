/*
 * Wraps the given media items in a QueryDiskItemsAction, so they are first resolved to disk file
 * items, and starts it; the action built by factory runs only after that lookup succeeds.
 */
package ru.yandex.blackwolf.gallery.actions

import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.OptionsMenuController.PageAction

/**
 * fragmentToStart defaults to the page fragment's parent when it has one, otherwise the page
 * fragment itself.
 */
fun PageAction<MediaItem, MediaItemSelection>.startFileItemAction(
    factory: (Fragment, List<DiskFileItem>, Boolean) -> BaseAction,
    items: List<MediaItem>,
    source: MediaItemSource,
    mode: Int = 1,
    queryName: String? = null,
    fragmentToStart: Fragment = fragment.parentFragment ?: fragment
) {
    val action = QueryDiskItemsAction(
        factory, items, mode, source, queryName, fragmentToStart)
    // The host becomes the action mode provider, which QueryDiskItemsAction passes on to the
    // action it later starts.
    action.setActionModeProvider(host)
    action.start()
}
