/*
 * Options dialog for a single MediaItem in the viewer. The companion factory stores the item, its
 * information and a ViewerInfoOptionsConfig as arguments, and the base class reads them back
 * lazily. It wraps the item in a MediaItemSelection over PhotosliceMediaItemSource.
 * createMenuPresenter extends the base controller with option entries, most of them gated by flags
 * of that config, and createOptionsMenu returns that same controller.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.gallery.ui.options.CopyItemOption
import ru.yandex.blackwolf.gallery.ui.options.EditInAviaryOption
import ru.yandex.blackwolf.gallery.ui.options.ExcludeFromAlbumOption
import ru.yandex.blackwolf.gallery.ui.options.LinkSharedOption
import ru.yandex.blackwolf.gallery.ui.options.MoveItemOption
import ru.yandex.blackwolf.gallery.ui.options.OpenRouterOption
import ru.yandex.blackwolf.gallery.ui.options.PlaybackOption
import ru.yandex.blackwolf.gallery.ui.options.RenameItemOption
import ru.yandex.blackwolf.gallery.ui.options.ReuploadOption
import ru.yandex.blackwolf.gallery.ui.options.SaveToDeviceOption
import ru.yandex.blackwolf.gallery.ui.options.SetAsOption
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.ViewerInfoOptionsConfig
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView

/**
 * См. [GalleryViewerOptionsDialogFragment].
 */
class GalleryMediaViewerOptionsDialogFragment : GalleryViewerOptionsDialogFragment<MediaItem>() {

    /**
     * Passes this fragment to the inject method of the object that ItemTypeKey.getFromFragment
     * resolves for it, so injection happens as part of content setup.
     */
    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    override fun getMenuRes() = R.menu.menu_information_actions_legacy

    override fun createOptionsMenu() = createMenuPresenter()

    /**
     * This calls the no-argument member newInstance, not the companion factory, so the returned
     * fragment has no arguments of its own until putArguments is called on it.
     */
    override fun createOtherVariant() = newInstance()

    fun newInstance() = GalleryMediaViewerOptionsDialogFragment()

    /**
     * Starts from the base class controller and appends entries in a fixed order. Eight are each
     * added only when their shouldShow flag in optionsConfig is true, and the last three are
     * always added. For example, a config with only shouldShowCopyOption set yields the copy entry
     * followed by the three fixed ones. The first flag read here triggers the lazy parsing of the
     * config from the arguments.
     */
    override fun createMenuPresenter(): OptionsMenuController =
            super.createMenuPresenter().apply {
                if (optionsConfig.shouldShowEditOption) {
                    addItem(EditInAviaryOption(DialogOptionView(R.id.action_edit), true))
                }
                if (optionsConfig.shouldShowOpenWithOption) {
                    addItem(OpenRouterOption(DialogOptionView(R.id.action_open_with)))
                }
                if (optionsConfig.shouldShowSetAsOption) {
                    addItem(SetAsOption(DialogOptionView(R.id.action_set_as)))
                }
                if (optionsConfig.shouldShowCopyOption) {
                    addItem(CopyItemOption(DialogOptionView(R.id.action_copy)))
                }
                if (optionsConfig.shouldShowUploadOption) {
                    addItem(ReuploadOption(DialogOptionView(R.id.action_upload)))
                }
                if (optionsConfig.shouldShowRenameOption) {
                    addItem(RenameItemOption(DialogOptionView(R.id.action_rename)))
                }
                if (optionsConfig.shouldShowMoveOption) {
                    addItem(MoveItemOption(DialogOptionView(R.id.action_move)))
                }
                if (optionsConfig.shouldShowShareLinkOption) {
                    addItem(LinkSharedOption(DialogOptionView(R.id.action_share_link)))
                }
                addItem(SaveToDeviceOption(DialogOptionView(R.id.action_save_to_device)))
                addItem(PlaybackOption(DialogOptionView(R.id.action_delete_local)))
                addItem(ExcludeFromAlbumOption(DialogOptionView(R.id.action_exclude_from_album)))
            }

    /**
     * Each call builds a new selection over PhotosliceMediaItemSource; createAggregator delegates
     * here, and the base class calls it only once, through its lazy aggregatorProvider.
     */
    fun createItemsModel(): MediaItemSelection =
            MediaItemSelection(PhotosliceMediaItemSource)

    override fun createAggregator(): BaseItemList<MediaItem> = createItemsModel()

    companion object {
        // Use this factory rather than the constructor: putArguments stores the information, item
        // and config under the keys the base class reads, and without them the requireArguments
        // call in aggregatorProvider throws IllegalStateException.
        fun newInstance(information: MediaItemInformation,
                        item: MediaItem,
                        optionsConfig: ViewerInfoOptionsConfig): GalleryMediaViewerOptionsDialogFragment =
                GalleryMediaViewerOptionsDialogFragment()
                        .apply { putArguments(information, item, optionsConfig) }
    }
}
