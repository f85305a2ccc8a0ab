/*
 * Base fragment for media viewers that keeps an album id, exposes its presenter as the list
 * provider, and once the view exists turns the presenter's options and info click streams into
 * dialogs shown in the child fragment manager. The info dialog reads the album id at click time,
 * so it gets null unless setAlbumId was called first.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.media

import android.os.Bundle
import android.view.View
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.common.ListProvider
import ru.yandex.blackwolf.gallery.ui.common.ListProviderHolder
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerFragment
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragment
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaViewerOptionsDialogFragment
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.util.HasAlbumId

abstract class MediaViewerFragment<P : MediaViewerPresenter> : BaseViewerFragment<MediaItem, MediaItemSelection, P>(), ListProviderHolder, HasAlbumId {

    /**
     * Null until setAlbumId is called.
     */
    private var albumId: AlbumId? = null

    override fun getListProvider(): ListProvider = presenter

    @Inject lateinit var fileDeleteProcessorDelegate: FileDeleteProcessorDelegate

    open fun setAlbumId(albumId: AlbumId?) {
        this.albumId = albumId
    }

    override fun getAlbumId(): AlbumId? {
        return albumId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local copy so both subscriptions use the presenter that exists when the view is created.
        val presenter = this.presenter

        onViewLifecycle {
            observe(presenter.optionsClicks) {
                // it!! throws if the stream emits null; the dialog gets the item's information,
                // the item and the options configuration.
                val dialog = GalleryMediaViewerOptionsDialogFragment.newInstance(it!!.mediaItemInformation, it.item, it.optionsConfig)
                dialog.showOptions(childFragmentManager)
            }
            observe(presenter.infoClicks) {
                // getAlbumId() is read on each click, so a value set after the view was created is
                // still seen.
                GalleryMediaItemInformationDialogFragment.newInstance(it!!.mediaItemInformation, getAlbumId()).showInManager(childFragmentManager)
            }
        }
        // viewLifecycleOwner is only available once the view has been created, which is why this
        // binding happens here and not earlier.
        fileDeleteProcessorDelegate.bindLifecycle(viewLifecycleOwner)
    }
}
