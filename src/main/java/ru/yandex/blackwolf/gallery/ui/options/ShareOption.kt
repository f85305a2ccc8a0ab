/*
 * Shares the selection through one of two paths. If any item is server-only, a share action from
 * the injected factory starts with the remote items and gets the local ones captured beside them.
 * Otherwise the router gets every item's source directly, and the fragment's own component exits
 * or enters.
 */
package ru.yandex.blackwolf.gallery.ui.options

import android.app.KeyguardManager
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.MenuOptions
import javax.inject.Inject

class ShareOption(optionView: MenuOptions.OptionTarget) : BaseGalleryOption(optionView, "shared") {

    @Inject
    lateinit var router: OptionsListener

    @Inject
    lateinit var shareActionFactory: MediaItemsActionFactory

    @Inject
    lateinit var keyguardManager: KeyguardManager

    /**
     * The gallery-list flag is true only when the target is a MenuItemOption.
     */
    override fun isInGalleryList() = target is MenuOptions.MenuItemOption

    override fun isAllowed(): Boolean {
        return count > 0
    }

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }


    override fun isEnabled(): Boolean {
        return isAllowed()
    }

    override fun performAction() {
        // Items split on placement.isServerOnly: when any remote item is checked, the whole share goes
        // through one action that gets remote and local items together.
        val remoteItems: List<MediaItem> = items.filter { it.placement.isServerOnly }
        if (remoteItems.isNotEmpty()) {
            // Remote items are shared through an action that also gets the local ones
            val localItems: List<MediaItem> = items.filterNot { it.placement.isServerOnly }
            // With A local and B and C server-only, startFileItemAction gets B and C, and the
            // lambda gets A as localItems. This path passes fragmentToStart and does not call
            // exitOrEnter here.
            startFileItemAction(
                { fragment, items, _ -> shareActionFactory.createAction(fragment, items, localItems) as BaseAction },
                remoteItems,
                source.mediaSource,
                queryName = "share_items",
                fragmentToStart = fragment
            )
        } else {
            // Sources are mapped in selection order. Here the fragment itself is cast to
            // ComponentHolder, not its parent as in DeleteOption.
            val sources = items.map { it.source }
            router.onContentsSelected(sources)
            (fragment as? ComponentHolder)?.component?.exitOrEnter()
        }
    }
}
