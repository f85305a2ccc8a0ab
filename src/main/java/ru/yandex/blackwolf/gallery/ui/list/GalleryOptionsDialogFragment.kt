package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.BaseDialogFragment
import ru.yandex.blackwolf.ui.OptionsMenu
import ru.yandex.blackwolf.viewer.ui.dialog.DialogAction
import ru.yandex.blackwolf.viewer.ui.dialog.OptionsDialogFragment

class GalleryOptionsDialogFragment: OptionsDialogFragment() {

    override fun getMenuRes() = R.menu.menu_list_more

    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).apply {
            inject(this@GalleryOptionsDialogFragment)
        }
    }

    /**
     * Each menu id is bound to its own action; an id in the menu resource with no binding here
     * gets no action.
     */
    override fun createOptionsMenu(): OptionsMenu = OptionsMenu(this, getMenuRes()).apply {
        bindItem(SwitchToEditAction(DialogAction(R.id.switch_to_edit)))
        bindItem(EnableAlbumAutouploadAction(DialogAction(R.id.enable_album_autoupload)))
        bindItem(DisableAlbumAutouploadAction(DialogAction(R.id.disable_album_autoupload)))
        bindItem(ShowSectionsAction(DialogAction(R.id.show_sections)))
        bindItem(HideSectionsAction(DialogAction(R.id.hide_sections)))
        bindItem(VistaExtraAction(DialogAction(R.id.vista_extra)))
    }
    /**
     * The other variant is a new GalleryOptionsDialogFragment with no arguments.
     */
    override fun createOtherVariant() = newInstance() as BaseDialogFragment

    fun newInstance() = create()

    companion object Factory {
        fun create() = GalleryOptionsDialogFragment()
    }
}
