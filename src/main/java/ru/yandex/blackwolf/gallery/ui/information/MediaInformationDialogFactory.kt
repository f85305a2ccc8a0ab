/*
 * Fills the ViewerFragmentFactory contract for the gallery. It creates a media information dialog
 * fragment from the item's information and an album id that may be null, passing both straight
 * through.
 */
package ru.yandex.blackwolf.gallery.ui.information

import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragment
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory

class MediaInformationDialogFactory @Inject constructor(): ViewerFragmentFactory {
    override fun createFragment(mediaItemInformation: MediaItemInformation, id: AlbumId?): DialogFragment {
        return GalleryMediaItemInformationDialogFragment.newInstance(mediaItemInformation, id)
    }
}
