package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier
import ru.yandex.blackwolf.photoslice.MomentsStore
import ru.yandex.blackwolf.service.Command

class CheckGalleryItemsChangedCommand @Inject constructor(
    private val galleryNotifier: MediaChangeNotifier,
    private val momentsDatabase: MomentsStore,
) : Command<CheckGalleryItemsChangedCommandRequest> {
    /**
     * Refreshes only when anyExists reports a match for the etags; otherwise it does nothing.
     */
    override fun execute2(request: CheckGalleryItemsChangedCommandRequest) {
        if (momentsDatabase.anyExists(request.etags)) {
            galleryNotifier.refresh()
        }
    }
}
