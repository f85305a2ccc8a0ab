/*
 * Deletes the selected gallery items by one of three paths chosen from the selection's source
 * flags. A secondary-only selection sends a DeleteMediaItemsCommandRequest with the
 * non-server-only items. A primary-only selection starts a remote delete action built by the
 * injected factory. Any other selection starts a mixed action that gets both item lists. After any
 * path, the parent fragment's component is asked to exit or enter. onAttached must run before
 * performAction, since both injected fields are lateinit.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.DeleteMixedItemsAction
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.MenuOptions
import javax.inject.Inject

class DeleteOption(optionView: MenuOptions.OptionTarget) : BaseGalleryOption(optionView, "deleted") {

    @Inject
    lateinit var commandStarter: RequestListener

    @Inject
    lateinit var deleteRemoteActionFactory: MixedActionFactory

    private val localItems: List<MediaItem>
        get() = items.filterNot { it.placement.isServerOnly }

    /**
     * Built as "not local" rather than "remote", so an item counts here unless placement.isLocalOnly
     * is true.
     */
    private val remoteItems: List<MediaItem>
        get() = items.filterNot { it.placement.isLocalOnly }

    /**
     * Fills commandStarter and deleteRemoteActionFactory. Touching either field before this runs
     * throws UninitializedPropertyAccessException.
     */
    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    /**
     * Disabled for primary-only, secondary-only or selections with items to upload again, which leaves only
     * mixed selections for this option.
     */
    override fun isAllowed(): Boolean {
        return !source.isSecondaryOnly && !source.isPrimaryOnly && !source.hasReuploadableItems
    }

    public override fun isEnabled(): Boolean {
        return isAllowed()
    }

    override fun performAction() {
        // Read before any branch runs, so the !! throws before any request or action starts if the
        // fragment has no parent.
        val parentFragment = fragment.parentFragment!!
        // Secondary-only is tested first, so a selection with both flags set takes the
        // command-request path.
        when {
            source.isSecondaryOnly -> findAlbumId()
            source.isPrimaryOnly -> deleteRemoteItems()
            else -> deleteMixedItems()
        }
        (parentFragment as? ComponentHolder)?.component?.exitOrEnter()
    }

    private fun deleteMixedItems() {
        // Copied into a local so the lambda keeps this list and does not rerun the getter's filter
        // when the action is built.
        val localItems = this.localItems
        // The lambda's remoteItems is the list that startFileItemAction hands back, not the
        // property. With A local-only, B server-only and C on both sides, localItems is A and C
        // and remoteItems is B and C, so C is in both lists.
        startFileItemAction({ fragment, remoteItems, flag ->
            DeleteMixedItemsAction(
                fragment,
                localItems,
                remoteItems,
                flag,
            )
        }, remoteItems, source.mediaSource, queryName = "delete_mixed_items")
    }

    private fun findAlbumId() {
        // Only items that are not server-only go into the request.
        commandStarter.onRequest(DeleteMediaItemsCommandRequest(localItems))
    }

    private fun deleteRemoteItems() {
        startFileItemAction(
            { fragment, items, flag -> deleteRemoteActionFactory.createActionWithFlags(fragment, items, flag, false) as BaseAction },
            remoteItems,
            source.mediaSource,
            queryName = "delete_remote_items"
        )
    }
}
