package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions

class GridTypeOption(optionView: MenuOptions.OptionTarget) : GalleryBasePresenter(optionView) {

    override fun afterBind() {
        // Throws if the view type has not been set yet; the icon and title show the grid type a
        // tap would switch to.
        galleryAdapter.galleryGridType.value!!.type.other.let { type ->
            target.setIcon(type.iconId)
            target.setTitle(type.titleId)
        }
    }

    override fun selectOption() {
        galleryAdapter.switchGridMode()

        // The analytics event tells a tap on the toolbar icon apart from a tap in the options menu.
        val event = if (target is MenuOptions.MenuItemOption) "gallery/vista_opened/icon_option" else "gallery/vista_opened/menu_option"

        analyticsAgent.track(event)
    }

    override fun performOption() {
        // Внедрение зависимостей через компонент фрагмента
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun canRun(): Boolean {
        // Hidden while the view type is unset or not visible.
        return galleryAdapter.galleryGridType.value.let { it != null && it.visible } && !hasPresenterFlag()
    }
}
