/*
 * Bottom-sheet options dialog for the gallery list, built from menu_list_more with six option
 * handlers attached to its menu item ids. Injection comes from the ItemTypeKey graph in
 * setupContent. createOtherVariant returns a fresh instance through the companion factory.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView
import ru.yandex.blackwolf.viewer.ui.dialog.OptionsDialogFragment

class GalleryOptionsDialogFragment: OptionsDialogFragment() {

    override fun getMenuRes() = R.menu.menu_list_more

    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).apply {
            inject(this@GalleryOptionsDialogFragment)
        }
    }

    /**
     * Each handler wraps a DialogOptionView for one item id of the menu resource, and the handlers
     * are added in this order.
     */
    override fun createOptionsMenu(): MenuOptions = MenuOptions(this, getMenuRes()).apply {
        addItem(StartSelectionOption(DialogOptionView(R.id.switch_to_edit)))
        addItem(SecondSelectionAction(DialogOptionView(R.id.enable_album_autoupload)))
        addItem(FirstSelectionAction(DialogOptionView(R.id.disable_album_autoupload)))
        addItem(ExtraMenuOption(DialogOptionView(R.id.show_sections)))
        addItem(AutouploadMenuOption(DialogOptionView(R.id.hide_sections)))
        addItem(GridTypeOption(DialogOptionView(R.id.vista_extra)))
    }
    /**
     * Returns a new dialog rather than this one.
     */
    override fun createOtherVariant(): BaseBottomSheetFragment = newInstance()

    fun newInstance() = create()

    companion object Factory {
        fun create() = GalleryOptionsDialogFragment()
    }
}
