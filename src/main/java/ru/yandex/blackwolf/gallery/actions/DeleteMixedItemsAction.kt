/*
 * Deletes local media items and remote disk items together. Local items go as one
 * DeleteMediaItemsCommandRequest through the request listener. Remote items go through a new
 * action from the mixed factory. When showConfirmation is set, the base's duplicates warning has
 * to be confirmed before either deletion starts.
 */
package ru.yandex.blackwolf.gallery.actions

import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.service.RequestListener

internal class DeleteMixedItemsAction(
        fragment: Fragment,
        private val localItems: List<MediaItem>,
        private val remoteItems: List<DiskFileItem>,
        private val showConfirmation: Boolean
) : BaseDeleteRemoteFilesAction(fragment) {
    @Inject
    lateinit var commandStarter: RequestListener

    @Inject
    lateinit var deleteRemoteActionFactory: MixedActionFactory

    /**
     * Injection must precede both branches because startDeletion uses the injected fields.
     */
    override fun onAttached() {
        ItemTypeKey.getFromAction(this).inject(this)
        if (showConfirmation) {
            showDuplicatesWarning()
        } else {
            startDeletion()
        }
    }

    override fun startDeletion() {
        commandStarter.onRequest(DeleteMediaItemsCommandRequest(localItems))
        // The fragment is captured before finishDeletion ends this action, because the remote
        // action created afterwards needs it.
        val fragment = requireFragment()
        finishDeletion()
        // The remote action is created and started even when remoteItems is empty.
        deleteRemoteActionFactory
                .createActionWithFlags(fragment, remoteItems, false, false)
                .start()
    }

    override fun finishDeletion() {
        finish()
    }
}
