/*
 * Options dialog for a SimpleViewable item. It is built on the same base class as the MediaItem
 * variant, but uses a plain BaseItemList as its aggregator and adds only one optional set-as entry
 * on top of the base menu controller.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.data.ViewerInfoOptionsConfig
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView

/**
 * См. [GalleryViewerOptionsDialogFragment].
 */
class GallerySimpleViewableViewerOptionsDialogFragment : GalleryViewerOptionsDialogFragment<SimpleViewable>() {

    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    override fun getMenuRes() = R.menu.menu_foreign_information_info

    override fun createOptionsMenu() = createMenuPresenter()

    /**
     * Resolves to the no-argument member, so the new fragment carries no arguments; only the
     * companion factory calls putArguments.
     */
    override fun createOtherVariant() = newInstance()

    fun newInstance() = GallerySimpleViewableViewerOptionsDialogFragment()

    /**
     * Reading optionsConfig here parses the arguments on first access; the set-as entry is
     * appended only when its flag is true, otherwise the base controller comes back without
     * additions.
     */
    override fun createMenuPresenter(): OptionsMenuController =
            super.createMenuPresenter().apply {
                if (optionsConfig.shouldShowSetAsOption) {
                    addItem(OptionsPresenter(DialogOptionView(R.id.action_set_as)))
                }
            }

    /**
     * A plain list with no backing source; the base class puts the single item from the arguments
     * into it.
     */
    override fun createAggregator(): BaseItemList<SimpleViewable> = BaseItemList()

    companion object {
        fun newInstance(information: MediaItemInformation,
                        item: SimpleViewable,
                        optionsConfig: ViewerInfoOptionsConfig): GallerySimpleViewableViewerOptionsDialogFragment =
                GallerySimpleViewableViewerOptionsDialogFragment()
                        .apply { putArguments(information, item, optionsConfig) }
    }
}
