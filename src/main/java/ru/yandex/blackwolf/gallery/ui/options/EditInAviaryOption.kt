/*
 * Offers image editing for one checked JPEG or PNG item, and only when AviaryUtils reports that
 * Aviary is not installed. On invoke it picks between two injected factories: either a media-item
 * action started directly with the host as action mode provider, or a file-item action run through
 * startFileItemAction. openInAviary is forwarded to whichever factory is used. The factories are
 * injected in onAttached, which has to run before onInvoke.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory
import ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.MimeTypes
import ru.yandex.blackwolf.utils.AviaryUtils

class EditInAviaryOption(
    optionView: MenuOptions.OptionTarget,
    private val openInAviary: Boolean = false
) : OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {
    @Inject
    lateinit var editInAviaryActionFactory: FileItemFlagActionFactory

    @Inject
    lateinit var aviaryService: RequestListener

    @Inject
    lateinit var galleryEditInAviaryActionFactory: MediaItemActionFactory

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun canRun() = isAllowed()

    /**
     * count == 1 is checked before the mime type, so items[0] is only read when exactly one
     * item is checked. Only JPEG or PNG qualify.
     */
    override fun isAllowed() =
        !AviaryUtils.isAviaryInstalled(context) && count == 1 && MimeTypes.isJpegOrPngMimeType(items[0].mimeType)

    override fun onInvoke() {
        // Items with a local copy are edited directly, the rest go through the file action flow
        if (items[0].localUri != null) {
            galleryEditInAviaryActionFactory
                .create(activity, items[0], openInAviary).apply {
                    // The provider is set before start(), so the action already has the host when
                    // it runs.
                    setActionModeProvider(this@EditInAviaryOption.host)
                    start()
                }
        } else {
            // Only list[0] is used, which matches the single-item rule in isAllowed.
            startFileItemAction({ fragment, list, _ ->
                editInAviaryActionFactory.createAction(fragment, list[0], openInAviary)
            }, items, source.mediaSource)
        }
    }
}
